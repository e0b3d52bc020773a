-- The hvac asset at user_version 1: the base tables that DataBaseHelper.onUpgrade(1 -> 61) alters
-- but never creates, hvac_diag_system as it stood before version 3 (no LocationID), and the one
-- config row. No column that onUpgrade adds may be here.
PRAGMA journal_mode = DELETE;
CREATE TABLE config (InstalledStatus INTEGER DEFAULT 0, DownloadStatus INTEGER DEFAULT 0, LastLoginDate VARCHAR(20));
CREATE TABLE technician (ID INTEGER, DealerID INTEGER, Name VARCHAR(250), Phone VARCHAR(45), Email VARCHAR(250), Active TINYINT(1), TechPassword VARCHAR(250), InstalledStatus TINYINT(1) DEFAULT 0, ExportStatus TINYINT(1) DEFAULT 0, AndroidVersion VARCHAR(20));
CREATE TABLE dealer (ID INTEGER, Name VARCHAR(250), Phone VARCHAR(45), Email VARCHAR(250), Logo VARCHAR(500), RegularRate FLOAT, OvertimeRate FLOAT, DiscountRate FLOAT, Diagnostic_Fee FLOAT, ContactPerson VARCHAR(250), Street VARCHAR(250), City VARCHAR(250), State VARCHAR(250), ZipCode VARCHAR(20), Website VARCHAR(250), Active TINYINT(1), LogoFileSize VARCHAR(100), LogoFileType VARCHAR(50), LogoLastUpdateDateTime DATETIME, Expiry_Date DATETIME, WebEditedDate DATETIME);
CREATE TABLE repair_category (ID INTEGER, Name VARCHAR(250));
CREATE TABLE repair (ID INTEGER, Repair_Category_ID INTEGER, Name VARCHAR(250), Description TEXT, Repair_Image VARCHAR(500));
CREATE TABLE repair_task (ID INTEGER, Repair_ID INTEGER, Task_ID VARCHAR(250), Name VARCHAR(250), Labor_Hours FLOAT(9,2), Actual_Labor_Hours FLOAT(9,2), Active BOOL, Customer_Description TEXT, Technical_Description TEXT, DealerSpecific_Preferred_Price FLOAT(9,2), DealerSpecific_Regular_Price FLOAT(9,2), DealerSpecific_Premium_Price FLOAT(9,2), DealerSpecific_IsDisplay BOOL, DealerSpecific_UseCalculatedPrice BOOL, WebEditedDate DATETIME, SyncStatus BOOL DEFAULT 0);
CREATE TABLE repair_task_heading (Preferred_Customer VARCHAR(250));
CREATE TABLE repair_details (ID INTEGER);
CREATE TABLE hvac_diag_system (SystemID VARCHAR(250), DeviceID VARCHAR(250), CustomerID VARCHAR(250) DEFAULT 0, SystemName VARCHAR(500), Description TEXT, Status BOOL DEFAULT 1, WebSynchFlag BOOL DEFAULT 0, CreatedDate DATETIME, EditedDate DATETIME, SyncStatus BOOL DEFAULT 0);
INSERT INTO config (InstalledStatus, DownloadStatus, LastLoginDate) VALUES (0, 0, NULL);
PRAGMA user_version = 1;
