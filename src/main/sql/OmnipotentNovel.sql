-- The app's server database. NovelUsers' columns stand in the order createUser's INSERT fills them.
CREATE DATABASE OmnipotentNovel CHARACTER SET utf8mb4;
USE OmnipotentNovel;

CREATE TABLE NovelUsers (
    User_ID VARCHAR(32) PRIMARY KEY,
    User_IsVip VARCHAR(1) NOT NULL DEFAULT '0',
    User_Admin VARCHAR(64),
    User_Password VARCHAR(64),
    User_Name VARCHAR(64),
    User_Novel TEXT,
    User_Create_Time VARCHAR(32),
    User_Settings TEXT,
    User_Log TEXT,
    User_Device VARCHAR(255),
    User_Android_Version VARCHAR(32),
    User_IP VARCHAR(64),
    User_App_Version VARCHAR(16),
    User_Return TEXT,
    User_Public_String TEXT,
    User_Use_Count VARCHAR(16),
    User_Last_Use_Time VARCHAR(32),
    User_Remark TEXT
);

CREATE TABLE Public (
    Public_Text TEXT,
    Pay_Text TEXT,
    Public_Tip TEXT
);
INSERT INTO Public VALUES ('', '', '');

CREATE TABLE PublicHotRank (
    `top` TEXT NOT NULL DEFAULT '[]',
    `top/xuanhuan` TEXT NOT NULL DEFAULT '[]',
    `top/yanqing` TEXT NOT NULL DEFAULT '[]',
    `top/chongsheng` TEXT NOT NULL DEFAULT '[]',
    `top/dushi` TEXT NOT NULL DEFAULT '[]',
    `top/wuxia` TEXT NOT NULL DEFAULT '[]',
    `top/chuanyue` TEXT NOT NULL DEFAULT '[]',
    `top/lishi` TEXT NOT NULL DEFAULT '[]',
    `top/kehuan` TEXT NOT NULL DEFAULT '[]',
    `top/qita` TEXT NOT NULL DEFAULT '[]',
    `top/xuanyi` TEXT NOT NULL DEFAULT '[]',
    `top/zongcai` TEXT NOT NULL DEFAULT '[]'
);
INSERT INTO PublicHotRank () VALUES ();

CREATE USER IF NOT EXISTS 'NormalUser'@'localhost' IDENTIFIED BY 'YOUR_DB_PASSWORD';
CREATE USER IF NOT EXISTS 'NormalUser'@'%' IDENTIFIED BY 'YOUR_DB_PASSWORD';
GRANT SELECT, INSERT, UPDATE ON OmnipotentNovel.* TO 'NormalUser'@'localhost', 'NormalUser'@'%';
