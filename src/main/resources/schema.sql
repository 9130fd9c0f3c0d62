-- The tables the project's SQL names; run on every connection (INIT in the JDBC URL).
create table if not exists SYS_AUTONUMBER (ID_KEY varchar(100) primary key, ID_VALUE int);
-- dictionaries read by the register service (yigo.soa.mc.MaintenanceSOADispatch)
create table if not exists DSN (ID int primary key, CODE varchar(50), DB_SERVER varchar(200), DB_DBTYPE varchar(20),
	DB_DRIVER varchar(200), DB_URL varchar(500), DB_CONNTYPE varchar(20), DB_USER varchar(100), DB_PASS varchar(100), DB_PROPS varchar(4000));
create table if not exists SERVER (ID int primary key, CODE varchar(50), CLOUDLADDER varchar(200), CLOUDLADDERLPORT varchar(200),
	CLOUDDISTRIBUTE varchar(200), CLOUDRESOURCE varchar(200), CLOUDDOWNLOAD varchar(200), CLOUDJMS varchar(200), CLOUDSESERVER varchar(200));
create table if not exists SERVERPARAM (ID int primary key, CODE varchar(50), ACCESSORYTYPE varchar(50), DISKOVERTIME varchar(20),
	GUESTOVERTIME varchar(20), BILLOVERTIME varchar(20), CHECKTIME varchar(20), PAGEROWCOUNT varchar(20), WEBDEBUG varchar(20), IGNOREERRSTACK varchar(20));
-- user centre mail (yigo.soa.uc.UCSOADispatch) and its UC_USER_INVITE bill
create table if not exists cp_info_template (ID int auto_increment primary key, Object_Type int, TM_Title varchar(200),
	TM_CONTENT varchar(4000), USEFUL_TIME varchar(10));
create table if not exists SCM_UC_ORDER_PSHead (no varchar(50) primary key, billid int, ops_owner_id int, ops_ps_id int, ops_tenants_id int);
create table if not exists gp_operator (id int primary key, code varchar(100), name varchar(100), openid varchar(100));
create table if not exists cp_uc_prod_services (id int primary key, code varchar(50), name varchar(100));
create table if not exists UC_USER_INVITE (BILLID int primary key, BILLDATE timestamp);
create table if not exists UC_USER_INVITE_HEAD (BILLID int primary key, BILLDATE timestamp, UI_PS_ID int, PS_ID int, UI_USERID int,
	TENANTS_ID int, UI_MSG_ID int, M_VALID_END timestamp);
create table if not exists UC_USER_INVITE_MSG (BILLID int primary key, BILLDATE timestamp, M_ADDRESSEE varchar(100),
	M_ADDRESSEE_MAIL varchar(100), TENANTS_ID2 int, PS_ID2 int, MESG_ID2 varchar(20), DNS varchar(50), END_TIME2 timestamp,
	M_TITLE varchar(200), M_CONTENT varchar(4000));
-- the bill "Test" that the cloud formulas run on
create table if not exists TEST_HEAD (BILLID int primary key, BILLDATE timestamp);
create table if not exists TEST_DTL (ID int primary key, BILLID int, AMOUNT int);
-- WeChat: orders, the corporation's account, its replies and menus (yigo.soa.weixin)
create table if not exists scm_cpp_purchase_orderhead (no varchar(50) primary key, order_status varchar(50), pro_total float, maker int);
create table if not exists gp_corporation (id int primary key, weixin_server_type int, weixinAPPID varchar(100), weixinAppSecret varchar(100));
create table if not exists SCM_cpp_msgreplyHead (corpid int, msg_replycontent varchar(4000), msg_replytype int);
create table if not exists SCM_cpp_carereplyHead (corpid int, msg_replycontent varchar(4000), msg_replytype int);
create table if not exists scm_cpp_keywordsreplyhead (corpid int, key_keywords varchar(100), key_replycontent varchar(4000), key_replytype int);
create table if not exists scm_cpp_text_remote_meshead (corpid int, Server_Name varchar(100), Invoke_Type int, Invoke_Address varchar(500));
create table if not exists scm_cpp_pic_remote_meshead (corpid int, Invoke_Type int, Invoke_Address varchar(500));
create table if not exists scm_cpp_geoposition_remote_meshead (corpid int, Invoke_Type int, Invoke_Address varchar(500));
create table if not exists cp_cpp_custommenus (id int primary key, Name varchar(100), parentid int, cm_keywords varchar(100), Level int, cm_order int, corpid int);
-- the database programs of test/mid
alter table gp_operator add column if not exists CREATETIME timestamp;
create table if not exists S_LOGIN (SESSIONID int primary key, COMPUTERNAME varchar(100));
create table if not exists V_CheckMtl6Stock (MaterialID int, MTLUNIT1 int, WHSID int, MTLMODEL1 varchar(100), MPROP int,
	STRIPECODE varchar(50), BATCHNO varchar(50), BATCHCODE varchar(50), RKNO varchar(50), RKID int, SUPPLIER varchar(100), COUNTRY int,
	PACKING varchar(50), PONO varchar(50), Amount decimal(18,4));
create table if not exists scm_itemmaintain (id int primary key, tleft int, tright int, changevalue decimal(18,4), itemkey varchar(50));
create table if not exists CP_DLR (ID int primary key, CODE varchar(50));
create table if not exists CP_BASEINF (ID int primary key, NAME varchar(100));
create table if not exists CP_TAXREGULATION (ID int primary key, TLEFT int, TRIGHT int, LEVEL int, PARENTID int);
-- test/TestRole, test/ui (TestJTree, TestCallMid, TestDictionary)
alter table CP_TAXREGULATION add column if not exists NOTES varchar(200);
create table if not exists gp_optgrpopt (operatorgroupid int, operatorid int);
create table if not exists GP_OPTRole (optid int, roleid int);
create table if not exists GP_Roles (id int primary key, code varchar(50), name varchar(100), status int);
create table if not exists CP_MTL (ID int primary key, TLEFT int, TRIGHT int, LEVEL int, PARENTID int, NODETYPE int, CODE varchar(50), NAME varchar(100));
create table if not exists CP_MTLDTL (ID int primary key, STATUS int, CORPID int);
create table if not exists MATER (ID int primary key, PARENTID int, CODE varchar(50), NAME varchar(100));
alter table MATER add column if not exists BRANCH int;
create table if not exists SYS_PROPERTY (CORPID int, MODULE varchar(20), NAME varchar(50), VAL varchar(200));
-- the bills and dictionaries of test/web and test/search
create table if not exists TEST_PUTAWAY_HEAD (ID int primary key, NO varchar(50));
create table if not exists TEST_PUTAWAY_DTL (ID int, SKU varchar(50), QTY int);
create table if not exists TEST_PUTAWAY_LOC (ID int, LOCATION varchar(50));
create table if not exists HAIYUNBAOJIA (BILLID int primary key, HCORPID int);
create table if not exists SHOUYECAIDAN (ID int primary key, NAME varchar(100), URL varchar(200));
create table if not exists SC_SERVICEHALL (ID int primary key, CODE varchar(50), NAME varchar(100), TLEFT int, TRIGHT int);
create table if not exists SC_ORGANIZATION_ITEM (ID int primary key, CODE varchar(50), NAME varchar(100), NODETYPE int);
create table if not exists GP_OPTDIDIAN (ID int, OPTDIDIAN varchar(100));
create table if not exists WM_OUTBOUND_NOTICE_HEADER (BILLID int primary key, NO varchar(50), CONTENT varchar(4000));
create table if not exists SCM_RUKUDAN (BILLID int primary key, BILLDATE timestamp);
-- test/api: the bills TestBillDocument and TestMidDao open, TestTableErrHandle's table, TestJasper's reports
alter table CP_TAXREGULATION add column if not exists BILLID int;
alter table CP_TAXREGULATION add column if not exists CODE varchar(50);
create table if not exists CP_TAX2 (ID int primary key);
create table if not exists CP_TAX2DTL (ID int primary key, NAME varchar(100));
alter table TEST_HEAD add column if not exists NO varchar(50);
alter table TEST_HEAD add column if not exists MAKER int;
create table if not exists CP_BUMEN (ID int primary key, NAME varchar(100));
create table if not exists SCM_SHIPMENT (ID int primary key, MACHINE varchar(100), QTY int);
-- test/cloud: the logins the login centres write, the dictionary "operator", the list view haiyunbaojiaView
alter table S_LOGIN add column if not exists SESSIONMODE int; alter table S_LOGIN add column if not exists SUBSYSTEMCODE varchar(50);
alter table S_LOGIN add column if not exists CORPID int; alter table S_LOGIN add column if not exists OPERATORID int;
alter table S_LOGIN add column if not exists ROLEID int; alter table S_LOGIN add column if not exists WSID varchar(200);
alter table S_LOGIN add column if not exists LOGINTIME timestamp; alter table S_LOGIN add column if not exists LASTACTIVETIME timestamp;
create table if not exists S_ModuleLogin (SESSIONID int);
alter table gp_operator add column if not exists PASSWORD varchar(100);
create view if not exists OPERATOR as select ID, CODE, NAME, PASSWORD from gp_operator;
alter table HAIYUNBAOJIA add column if not exists BILLNO varchar(50);
create table if not exists HAIYUNBAOJIA_T0 (BILLID int); create table if not exists HAIYUNBAOJIA_T1 (BILLID int);
-- the cloud store (CloudLadder.getProvider()) that every process of this machine shares: its cache, and its tables a row at a time
create table if not exists S_CLOUD_CACHE (CKEY varchar(500) primary key, CVALUE blob);
create table if not exists S_CLOUD_ROWS (TNAME varchar(200), RKEY varchar(500), FAMILIES blob, primary key (TNAME, RKEY));
