#!/usr/bin/env bash
# bash run.sh test  - installs what is missing, starts MariaDB with the schema and the book-site
#                     stand-in (stubs/novel-sites), and runs the tests.
# bash run.sh start - the same set-up, then the app's launcher activity under Robolectric: prints the
#                     title bar and the texts on screen and saves target/start.png.
set -euo pipefail
cd "$(dirname "$0")"
need=()
command -v mvn >/dev/null || need+=(maven)
command -v aapt >/dev/null || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
[ -x /usr/sbin/mariadbd ] || need+=(mariadb-server)
if [ ${#need[@]} -gt 0 ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${need[@]}" >/dev/null
fi
mysqladmin -uroot status >/dev/null 2>&1 || /etc/init.d/mariadb start >/dev/null
for _ in $(seq 60); do mysqladmin -uroot status >/dev/null 2>&1 && break; sleep 1; done
mysql -uroot -e "DROP DATABASE IF EXISTS OmnipotentNovel"
mysql -uroot < src/main/sql/OmnipotentNovel.sql
bash stubs/novel-sites/start.sh target/sites
case "${1:-test}" in
    test) mvn -B test ;;
    start) mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false ;;
    *) echo "usage: bash run.sh test|start" >&2; exit 2 ;;
esac
