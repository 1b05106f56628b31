#!/usr/bin/env bash
# Starts the stand-in book-site proxy (NovelSites.java) in the background: start.sh <workdir>
# Makes <workdir>/novel-sites.p12 (key + self-signed cert for the https hosts), novel-sites-trust.p12
# (truststore with that cert) and novel-sites.pem if missing; password changeit. Port: $NOVEL_SITES_PORT
# (default 18080). Log: <workdir>/novel-sites.log, pid: <workdir>/novel-sites.pid. Replaces a running one.
set -euo pipefail
[ $# -eq 1 ] || { echo "usage: $0 <workdir>" >&2; exit 2; }
mkdir -p "$1"
W=$(cd "$1" && pwd)
D=$(cd "$(dirname "$0")" && pwd)
PORT=${NOVEL_SITES_PORT:-18080}
KS=$W/novel-sites.p12 TS=$W/novel-sites-trust.p12 PEM=$W/novel-sites.pem PW=changeit
if [ ! -f "$KS" ] || [ ! -f "$TS" ] || [ ! -f "$PEM" ]; then
  rm -f "$KS" "$TS" "$PEM"
  keytool -genkeypair -alias novel-sites -keyalg RSA -keysize 2048 -validity 3650 -dname CN=novel-sites \
    -ext SAN=dns:souxs.pigqq.com,dns:infosxs.pysmei.com,dns:imgapixs.pysmei.com \
    -storetype PKCS12 -keystore "$KS" -storepass $PW -keypass $PW
  keytool -exportcert -rfc -alias novel-sites -keystore "$KS" -storepass $PW -file "$PEM"
  keytool -importcert -noprompt -alias novel-sites -file "$PEM" -storetype PKCS12 -keystore "$TS" -storepass $PW
fi
PIDF=$W/novel-sites.pid LOG=$W/novel-sites.log
if [ -f "$PIDF" ]; then
  OLD=$(cat "$PIDF")
  if [ -n "$OLD" ] && grep -qa NovelSites "/proc/$OLD/cmdline" 2>/dev/null; then
    kill "$OLD" 2>/dev/null || true
    for _ in $(seq 50); do kill -0 "$OLD" 2>/dev/null || break; sleep 0.1; done
  fi
  rm -f "$PIDF"
fi
nohup java "$D/NovelSites.java" "$PORT" "$KS" $PW "$D/data" >"$LOG" 2>&1 </dev/null &
PID=$!
echo $PID >"$PIDF"
for _ in $(seq 300); do
  grep -q 'listening on' "$LOG" 2>/dev/null && { echo "novel-sites: pid $PID on 127.0.0.1:$PORT"; exit 0; }
  kill -0 $PID 2>/dev/null || break
  sleep 0.1
done
echo "novel-sites did not start; see $LOG:" >&2
tail -n 20 "$LOG" >&2
exit 1
