/*
 * Keeps the app's local SQLite database, named by DB_NAME, in step with the schema this code
 * expects. On first use it copies a prebuilt database file out of the app's assets into the
 * platform databases folder. createDataBase checks for the file, has the helper create and close
 * an empty one, then overwrites it byte for byte with the asset, so the next helper open compares
 * the copied file's stored version with 61 and runs onUpgrade when it is lower. onUpgrade ensures
 * tables with CREATE TABLE IF NOT EXISTS on every run and applies column additions and data
 * backfills in blocks guarded by oldVersion, so each block runs once per database. openDataBase
 * opens the same file directly, outside the helper, and close releases both that handle and the
 * helper's connection, while the static DB_PATH, filled by the constructor, is shared by every
 * instance.
 */
package com.britevio.p3;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.britevio.control.util.ESMUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Extends SQLiteOpenHelper, so the platform decides when onCreate and onUpgrade run, based on the
 * version passed to super in the constructor and the version stored inside the database file. All
 * schema knowledge lives in onUpgrade; onCreate only logs, because the tables come from the copied
 * asset plus the upgrade steps.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	/**
	 * Directory that holds the database file, with a trailing slash. It is empty until the first
	 * constructor call and is overwritten by each later one, so every instance shares one value.
	 * checkDataBase, copyDataBase and openDataBase join it with DB_NAME; the static
	 * copyDatabaseToSD builds its own folder path instead.
	 */
	private static String DB_PATH = "";

	/**
	 * One name serves three roles: the helper's database name, the name of the asset copied in
	 * copyDataBase, and the file name that checkDataBase and openDataBase look for under DB_PATH.
	 * Changing it changes all three at once, so the asset file and the stored file must keep the
	 * same name.
	 */
	private static String DB_NAME = "hvac";

	/**
	 * Handle opened by openDataBase outside the helper. It stays null unless that method has run
	 * on this instance, and close shuts it before closing the helper's own connection.
	 */
	private SQLiteDatabase mDataBase;

	/**
	 * Kept so copyDataBase can read the prebuilt database through this context's asset manager.
	 */
	private final Context mContext;

	private static String TAG = "DataBaseHelper"; // Tag just for the LogCat
												// window

	private static DataBaseHelper sInstance;

	/**
	 * Constructor
	 * 
	 * Takes and keeps a reference of the passed context in order to access to
	 * the application assets and resources.
	 * 
	 * @param context
	 */
	public DataBaseHelper(Context context) {
		
		// Version 61 is the schema version the helper compares with the version stored in the
		// file: a lower stored version makes the first getReadableDatabase or getWritableDatabase
		// call run onUpgrade(oldVersion, 61), and a stored version of 0 runs onCreate instead.
		// Adding a schema change means raising this number and adding a matching if (oldVersion <
		// newNumber) block at the end of onUpgrade. The null factory selects the default cursor
		// class.
		super(context, DB_NAME, null, 61);
		// Rebuilds the platform's default databases folder from the files directory's parent: a
		// files directory at <data dir>/files gives <data dir>/databases/, which is where the
		// helper keeps a database named DB_NAME. Since the field is static, each construction
		// replaces the value for all instances.
		DB_PATH = context.getFilesDir().getParent() + "/databases/";
		mContext = context;

	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 */
	public void createDataBase() throws IOException {

		// Only the presence of the file is tested, so a file at any schema version counts as
		// existing and is left for onUpgrade to bring forward when it is next opened through the
		// helper.
		boolean dbExist = checkDataBase();

		// The empty branch is the usual path after the first successful copy: an existing file,
		// with whatever rows it holds, is never overwritten here.
		if (dbExist) {
			// do nothing - database already exist
		} else {

			// Creates a empty database on the system and rewrites it with your
			// own database.

			this.getReadableDatabase();
			// The getReadableDatabase call just above makes the helper create the databases folder
			// and an empty file, running onCreate (which only logs) and stamping the file with
			// version 61. Closing here releases the helper's connection before copyDataBase
			// overwrites that file, and because the copy replaces the stamped file, the next
			// helper open reads the asset's own stored version and runs onUpgrade from it.
			this.close();

			try {

				// Byte-for-byte copy of the asset into DB_PATH + DB_NAME; see copyDataBase for the
				// read loop.
				copyDataBase();

				Log.e(TAG, "createDatabase database created");
			} catch (IOException mIOException) {
				// The IOException is replaced by a java.lang.Error, which is not a subclass of
				// Exception, so callers catching IOException or Exception do not see it; the
				// declared IOException on this method is therefore never thrown by the copy step
				// itself.
				throw new Error("ErrorCopyingDataBase");

			}

		}

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	public boolean checkDataBase() {

		// DB_PATH has already been set by the constructor by the time this instance method runs,
		// so the path is absolute, for example <data dir>/databases/hvac.
		File dbFile = new File(DB_PATH + DB_NAME);

		// File.exists is true for any file at that path, including an empty one; the database
		// header and tables are not inspected.
		return dbFile.exists();
	}

	/**
	 * Opens the database through the helper only to trigger its version check, which runs onCreate
	 * or onUpgrade as needed, and then closes it again. Calling it after createDataBase makes the
	 * upgrade run against the copied file rather than an empty one.
	 */
	public void openDDB() {
		// This open is where onUpgrade actually executes when the stored version is below 61; a
		// failure in any upgrade statement surfaces from this call.
		this.getReadableDatabase();
		// This class's own close override runs, so a handle from openDataBase on this instance is
		// closed as well.
		this.close();
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transferring bytestream.
	 */
	private void copyDataBase() throws IOException {

		// Open your local db as the input stream

		InputStream mInput = mContext.getAssets().open(DB_NAME);

		// Path to the just created empty db

		String outFileName = DB_PATH + DB_NAME;

		// Open the empty db as the output stream

		OutputStream mOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile

		byte[] mBuffer = new byte[1024];

		// Number of bytes returned by the latest read; inside the loop it is always between 1 and
		// the buffer length of 1024.
		int mLength;

		// InputStream.read returns -1 at end of stream, which ends the loop, and the > 0 test
		// keeps that value from reaching write. A 5000-byte asset, for example, is copied as four
		// 1024-byte chunks (4096 bytes) followed by one chunk of 904.
		while ((mLength = mInput.read(mBuffer)) > 0) {

			// Writes only the bytes actually read, so the final short chunk does not carry stale
			// bytes left in the buffer from the previous read.
			mOutput.write(mBuffer, 0, mLength);
	
		}

		// Close the streams

		mOutput.flush();

		// The output is flushed and closed here so the whole file is on disk before createDataBase
		// returns and the helper reopens it; the input stream is closed after it.
		mOutput.close();

		mInput.close();

	}

	/**
	 * Opens the file directly with SQLiteDatabase rather than through the helper, so this path
	 * runs no version check, onCreate or onUpgrade. With CREATE_IF_NECESSARY and no read-only flag
	 * the database opens read-write, and a missing file is created empty instead of failing. The
	 * handle is stored in mDataBase and released by close.
	 */
	public boolean openDataBase() throws SQLException {

		// Open the database

		String mypath = DB_PATH + DB_NAME;
	mDataBase = SQLiteDatabase
		.openDatabase(mypath, null, SQLiteDatabase.CREATE_IF_NECESSARY);

		// SQLiteDatabase.openDatabase either returns a database or throws, so whenever execution
		// reaches this line the result is true; failures surface as the thrown exception rather
		// than as false.
		return mDataBase != null;

	}

	/**
	 * Static, so it can run before any instance exists; it therefore rebuilds the databases folder
	 * itself from the passed context, without a trailing slash, instead of reading DB_PATH. It
	 * passes Utls.copyFile the source folder, a folder named PPP under the external storage root,
	 * the DB_NAME file name and false, and only logs the boolean that comes back.
	 */
	public static void copyDatabaseToSD(Context mContext) {
		String dbPath = mContext.getFilesDir().getParent() + "/databases";
		boolean copy = Utls.copyFile(dbPath,
				Environment.getExternalStorageDirectory().getPath() + "/" + "PPP",
				DB_NAME, false);
		Log.d(TAG, "Copy = " + copy);
	}

	/**
	 * Synchronized like the helper's own close. It closes the handle from openDataBase first and
	 * then the helper-managed connection, so both ways of opening the file are released by one
	 * call.
	 */
	@Override
	public synchronized void close() {

		
		// mDataBase is null unless openDataBase has run on this instance, so this check keeps
		// close usable after createDataBase or openDDB alone.
		if (mDataBase != null)
			mDataBase.close();

		// Closes whatever connection getReadableDatabase or getWritableDatabase opened through the
		// helper.
		super.close();

	}

	/**
	 * The helper runs this only when the stored version is 0, as with the empty file
	 * createDataBase has it create, and then stamps the file with version 61. No tables are
	 * created here, so a database that starts through this path never passes through onUpgrade;
	 * the schema comes from the copied asset plus onUpgrade.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.v(TAG, "onCreate");
	}

	/**
	 * Runs inside one transaction opened by the helper whenever the stored version is below 61,
	 * and the helper records version 61 only after this method returns normally. A statement that
	 * throws rolls every step back, tables created earlier in the same call included, and the next
	 * open retries from the same oldVersion. CREATE TABLE IF NOT EXISTS statements outside any
	 * test run on every upgrade and do nothing for tables already present; ALTER TABLE and data
	 * updates sit in if (oldVersion < N) blocks because SQLite rejects adding a column that
	 * already exists.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Logs the stored version the upgrade starts from; a database stored at 58, for example,
		// skips every block up to oldVersion < 58 and runs the blocks for 59, 60 and 61, while
		// every unconditional CREATE still runs.
		Log.v(TAG, "version=" + oldVersion);
		// SQLite ignores the sizes in VARCHAR(250) and FLOAT(3,2): VARCHAR columns get text
		// affinity and FLOAT columns real affinity, so values are neither truncated nor rounded to
		// the declared precision. The single-quoted names stand where SQLite expects a name, so it
		// reads them as identifiers, not string values.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_rvsr_cba_report' "
				+ "('ReportID' VARCHAR(250), "
				+ "'DeviceID' VARCHAR(250), "
				+ "'TechnicianID' INTEGER(11) DEFAULT 0, "
				+ "'CustomerID' VARCHAR(250) DEFAULT 0, "
				+ "'CurrentSystemLife' FLOAT(3,2) DEFAULT 0, "
				+ "'TodaysRepairCost' FLOAT(6,2) DEFAULT 0, "
				+ "'FutureRepairCost' FLOAT(6,2) DEFAULT 0, "
				+ "'CurrentAnnualEnergyCost' FLOAT(6,2) DEFAULT 0, "
				+ "'EstimatedCost' FLOAT(6,2) DEFAULT 0, "
				+ "'EstimatedEnergySavings' FLOAT(3,2) DEFAULT 0, "
				+ "'EstimatedInflationRate' FLOAT(3,2) DEFAULT 0, "
				+ "'RecommedFor' VARCHAR(50), "
				+ "'EmailSentFlag' BOOL DEFAULT 0, "
				+ "'WebSynchFlag' BOOL DEFAULT 0, "
				+ "'CreatedDate' DATETIME, "
				+ "'TotalRepairCost' FLOAT DEFAULT 0, "
				+ "'TotalReplaceCost' FLOAT DEFAULT 0, "
				+ "'Savings' FLOAT DEFAULT 0, "
				+ "'Street1' VARCHAR(250), "
				+ "'Street2' VARCHAR(250), "
				+ "'City' VARCHAR(250), "
				+ "'State' VARCHAR(250), "
				+ "'Zip' VARCHAR(10))");

		// Question-and-answer lines of a scorecard, joined to the report through ReportID and to
		// the catalogue through QuestionID and AnswerID, with the question and answer text and the
		// answer's points stored in the row itself. No primary key or unique constraint is
		// declared, so duplicate rows are accepted and only the implicit rowid tells them apart.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_rvsr_scorecard_report_qanda' ("
				+ "'ReportID' VARCHAR(250) DEFAULT 0, "
				+ "'QuestionID' INTEGER(11) DEFAULT 0, "
				+ "'QuestionName' VARCHAR(500), "
				+ "'AnswerID' INTEGER(11) DEFAULT 0, "
				+ "'AnswerName' VARCHAR(500), "
				+ "'AnswerPoints' FLOAT(3,0) DEFAULT 0)");

		// Catalogue of systems with separate RepairPoints, ReplacePoints and a third points column
		// between them. IsActive defaults to 1, so a row inserted without it counts as active, and
		// SyncStatus defaults to 0.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_rvsr_system' ("
				+ "'SystemID' INTEGER, " + "'SystemName' VARCHAR(500), "
				+ "'RepairPoints' FLOAT(3,0) DEFAULT 0, "
				+ "'QuestionablePonts' FLOAT(3,0) DEFAULT 0, "
				+ "'ReplacePoints' FLOAT(3,0) DEFAULT 0, "
				+ "'IsActive' BOOL DEFAULT 1, "
				+ "'CreatedDate' DATETIME, " + "'EditedDate' DATETIME, "
				+ "'SyncStatus' BOOL DEFAULT 0" + ")");
		// Question catalogue; the relationship table created next links QuestionID to SystemID, so
		// one question can be attached to several systems and one system to several questions.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_rvsr_questions' ("
				+ "'QuestionID' INTEGER, " + "'QuestionName' VARCHAR(500), "
				+ "'IsActive' BOOL DEFAULT 1, " + "'CreatedDate' DATETIME, "
				+ "'EditedDate' DATETIME, " + "'SyncStatus' BOOL DEFAULT 0"
				+ ")");

		// Plain link table of QuestionID and SystemID pairs with no uniqueness constraint, so the
		// same pair can be stored more than once and readers see each copy.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_rvsr_question_system_relationship' ("
				+ "'QuestionID' INTEGER(11) DEFAULT 0, "
				+ "'SystemID' INTEGER(11) DEFAULT 0, "
				+ "'SyncStatus' BOOL DEFAULT 0" + ")");
		// Answers point back to their question through QuestionID and carry their own Points;
		// SyncStatus is declared BOOLEAN rather than BOOL here, and SQLite gives both names the
		// same numeric affinity.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_rvsr_answer' ("
				+ "'AnswerID' INTEGER, " + "'QuestionID' INTEGER(11) DEFAULT 0, "
				+ "'AnswerName' VARCHAR(250), "
				+ "'Points' FLOAT(3,0) DEFAULT 0, "
				+ "'IsActive' BOOL DEFAULT 1, " + "'CreatedDate' DATETIME, "
				+ "'EditedDate' DATETIME, "
				+ "'SyncStatus' BOOLEAN DEFAULT 0" + ")");

		// Scorecard report header that stores its own copies of SystemName and the address fields
		// next to CustomerID and SystemID, together with the total and the three per-category
		// scores. TechnicianName, LocationID, ID, LastSyncDate and DataStatus are added in later
		// version blocks.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_rvsr_scorecard_report' ("
				+ "'ReportID' VARCHAR(250), "
				+ "'DeviceID' VARCHAR(250), "
				+ "'TechnicianID' INTEGER(11) DEFAULT 0, "
				+ "'CustomerID' VARCHAR(250) DEFAULT 0, "
				+ "'SystemID' INTEGER(11) DEFAULT 0, "
				+ "'SystemName' VARCHAR(500), "
				+ "'TotalScore' FLOAT(4,0) DEFAULT 0, "
				+ "'RepairScore' FLOAT(4,0) DEFAULT 0, "
				+ "'QuestionableScore' FLOAT(4,0) DEFAULT 0, "
				+ "'ReplaceScore' FLOAT(4,0) DEFAULT 0, "
				+ "'RecommedFor' VARCHAR(50), "
				+ "'EmailSentFlag' BOOL DEFAULT 0, "
				+ "'WebSynchFlag' BOOL DEFAULT 0, "
				+ "'CreatedDate' DATETIME, "
				+ "'Street1' VARCHAR(250), "
				+ "'Street2' VARCHAR(250), "
				+ "'City' VARCHAR(250), "
				+ "'State' VARCHAR(250), "
				+ "'Zip' VARCHAR(10)" + ")");
		// Customer master table, created with a capital H. SQLite matches table names without
		// regard to ASCII case, so later statements written as hvac_customer address this same
		// table, and any new statement may use either spelling.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'Hvac_customer' ("
				+ "'CustomerID' VARCHAR(250), " + "'DeviceID' VARCHAR(250), "
				+ "'DealerID' INTEGER(11) DEFAULT 0, "
				+ "'FirstName' VARCHAR(100), " + "'LastName' VARCHAR(100), "
				+ "'PhoneWork' VARCHAR(20), " + "'PhoneHome' VARCHAR(20), "
				+ "'PhoneCell' VARCHAR(20), " + "'EmailWork' VARCHAR(250), "
				+ "'EmailPersonal' VARCHAR(250), "
				+ "'IsActive' BOOL DEFAULT 1, "
				+ "'WebSynchFlag' BOOL DEFAULT 0, "
				+ "'CreatedDate' DATETIME, " + "'EditedDate' DATETIME, "
				+ "'SyncStatus' BOOL DEFAULT 0" + ")");
		// Customer locations, tied to customers by CustomerID as text. IsPrimary marks the
		// location that later backfills treat as a customer's main one, and this table collects
		// many later columns: per-category last-sync dates, cloud counts, DataStatus and audit
		// fields.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_customer_location' ("
				+ "'LocationID' VARCHAR(250), "
				+ "'CustomerID' VARCHAR(250) DEFAULT 0, "
				+ "'DeviceID' VARCHAR(250), "
				+ "'LocationName' VARCHAR(500), " + "'Street1' VARCHAR(250), "
				+ "'Street2' VARCHAR(250), " + "'City' VARCHAR(250), "
				+ "'State' VARCHAR(250), " + "'Zip' VARCHAR(10), "
				+ "'Phone1' VARCHAR(20), " + "'Phone2' VARCHAR(20), "
				+ "'Description' TEXT, " + "'IsActive' BOOL DEFAULT 1, "
				+ "'CreatedDate' DATETIME, " + "'EditedDate' DATETIME, "
				+ "'IsPrimary' BOOL DEFAULT 0, "
				+ "'isDelete' BOOL DEFAULT 0" + ")");
		// When the helper invokes this method, oldVersion is at least 1, because it calls onCreate
		// rather than onUpgrade for a stored version of 0; this test therefore selects only
		// databases at version 1. It must follow the two CREATE statements above, which guarantee
		// that both target tables exist.
		if(oldVersion<=1)
		{
			// Seeds a customer whose CustomerID is the text '0', with FirstName Temporary and
			// LastName Customer; every other column takes its declared default, e.g. IsActive 1
			// and WebSynchFlag 0.
			db.execSQL("INSERT INTO Hvac_customer (CustomerID,FirstName,LastName) values ('0','Temporary','Customer')");
			// Gives that customer a primary location, also with LocationID '0', whose street,
			// city, state and zip hold a single space each rather than NULL, so string
			// concatenation over these fields yields spaces instead of NULL.
			db.execSQL("INSERT INTO hvac_customer_location (LocationID,CustomerID,IsPrimary,Street1,Street2,City,State,Zip) values ('0','0','1',' ',' ',' ',' ',' ')");
		}

		// Diagnostic components, each tied to an equipment type through EQTypeID, with RepairID
		// stored as text under a numeric default of 0; Status defaults to 1. The oldVersion < 24
		// block later links every row here to the checklist of its equipment type.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_diag_component' ("

				+ "'CompID' INTEGER(11) ,"
				+ "'RepairID' VARCHAR(250) DEFAULT 0," + "'EQTypeID' INTEGER(11) DEFAULT 0, "
				+ "'ComponentName' VARCHAR(500), "
				+ "'DiagnosticType' VARCHAR(50), "
				+ "'ValueDescription' VARCHAR(500), "
				+ "'Status' BOOL DEFAULT 1, " + "'CreatedDate' DATETIME, "
				+ "'EditedDate' DATETIME, " + "'SyncStatus' BOOL DEFAULT 0" + ")");

		// Equipment types for diagnostics; the oldVersion < 24 block later turns every row here
		// into a checklist whose ID equals its EQTypeID, and HasFilter is added for version 4.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_diag_equipment_type' ("
				+ "'EQTypeID' INTEGER(11) , " + "'EQTypeName' VARCHAR(500), "
				+ "'Status' BOOL DEFAULT 1, " + "'CreatedDate' DATETIME, "
				+ "'EditedDate' DATETIME, " + "'SyncStatus' BOOL DEFAULT 0"
				+ ")");

		// Lookup of status names keyed by StatusID with creation, edit and sync columns; no key
		// constraint is declared.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_diag_status' ("
				+ "'StatusID' INTEGER(11) , " + "'StatusName' VARCHAR(250), "
				+ "'CreatedDate' DATETIME, " + "'EditedDate' DATETIME, "
				+ "'SyncStatus' BOOL DEFAULT 0" + ")");

		// Customer systems keyed by text SystemID and tied to both CustomerID and LocationID. For
		// databases older than 3, rows whose LocationID is NULL or empty are filled further down
		// from the customer's primary location.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_diag_system' ("
				+ "'SystemID' VARCHAR(250) , " + "'LocationID' VARCHAR(250), "
				+ "'DeviceID' VARCHAR(250), "
				+ "'CustomerID' VARCHAR(250) DEFAULT 0, "
				+ "'SystemName' VARCHAR(500), " + "'Description' TEXT, "				
				+ "'Status' BOOL DEFAULT 1,"
				+ "'WebSynchFlag' BOOL DEFAULT 0, "
				+"'CreatedDate' DATETIME, 'EditedDate' DATETIME, "
				+ "'SyncStatus' BOOL DEFAULT 0" + ")");
		// Equipment belonging to a system, with EquipmentID, SystemID and CustomerID as text and
		// EQTypeID as an integer type reference. The version 48 block adds EQTypeTableName, whose
		// default names hvac_diag_equipment_type as the table the type ID points into.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_diag_equipment' ("
				+ "'EquipmentID' VARCHAR(250) , "
				+ "'DeviceID' VARCHAR(250), "
				+ "'EquipmentName' VARCHAR(500), "
				+ "'CustomerID' VARCHAR(250) DEFAULT 0, "
				+ "'SystemID' VARCHAR(250) DEFAULT 0, "
				+ "'EQTypeID' INTEGER(11) DEFAULT 0, "
				+ "'Make' VARCHAR(250), " + "'Model' VARCHAR(250), "
				+ "'SerialNumber' VARCHAR(250), " + "'Description' TEXT, "
				
				+ "'Status' BOOL DEFAULT 1,"
				+"'WebSynchFlag' BOOL DEFAULT 0, " 
				+ "'CreatedDate' DATETIME, "
				+ "'EditedDate' DATETIME, "
				+ "'SyncStatus' BOOL DEFAULT 0" + ")");

		// Diagnostic report header holding copies of system, equipment and address data, three
		// StatusHead text columns (StatusHead0 is added for version 7) and tempStatus defaulting
		// to 1. It gains many columns later, including the ID, DataStatus, signature sync flags
		// and the checklist reference.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_diag_report' ("
				+ "'ReportID' VARCHAR(250), "
				+ "'DeviceID' VARCHAR(250), "
				+ "'TechnicianID' INTEGER(11) DEFAULT 0, "
				+ "'CustomerID' VARCHAR(250) DEFAULT 0, "
				+ "'DiagnosticType' VARCHAR(50), "
				+ "'SystemID' VARCHAR(250) DEFAULT 0, "
				+ "'SystemName' VARCHAR(500), "
				+ "'EquipmentID' VARCHAR(250) DEFAULT 0, "
				+ "'EquipmentName' VARCHAR(500), " + "'GeneralNotes' TEXT, "
				+ "'SignaturImgName' VARCHAR(500), "
				+ "'EmailSentFlag' BOOL DEFAULT 0, "
				+ "'StatusHead1' VARCHAR(250),"
				+"'StatusHead2' VARCHAR(250)," 
				+"'StatusHead3' VARCHAR(250), "
				+ "'StatusFlag' BOOL DEFAULT 0, "
				+ "'WebSynchFlag' BOOL DEFAULT 0, "
				+ "'CreatedDate' DATETIME, "				
				+ "'Street1' VARCHAR(250), "
				+ "'Street2' VARCHAR(250), "
				+ "'City' VARCHAR(250), "
				+ "'State' VARCHAR(250), "
				+ "'Zip' VARCHAR(10), "
				+ "'tempStatus' INTEGER(11) DEFAULT 1"
				+ ")");

		// One row per component result inside a report, joined to the header through ReportID and
		// to the component through CompID. ComponentName, DiagnosticType and ValueDescription are
		// stored in the row next to the entered value and status name, and the version 6 block
		// adds the numeric reference as PID rather than ID.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_diag_report_equipment' ("
				+ "'ID' VARCHAR(250), "
				+ "'ReportID' VARCHAR(250) DEFAULT 0, "
				+ "'DeviceID' VARCHAR(250), "
				+ "'CustomerID' VARCHAR(250) DEFAULT 0, "				
				+ "'CompID' INTEGER(11) DEFAULT 0, "
				+ "'ComponentName' VARCHAR(500), "
				+ "'DiagnosticType' VARCHAR(50), "
				+ "'ValueDescription' VARCHAR(500), "
				+ "'ValueDescriptionInput' VARCHAR(250), "
				+ "'StatusName' VARCHAR(100), "
				+ "'WebSynchFlag' BOOL DEFAULT 0, "
				+ "'CreatedDate' DATETIME"
				+ ")");
		// Selects the same databases as the oldVersion <= 1 test above, because oldVersion is
		// never 0 here. dealer is one of several tables this method alters but never creates, so
		// it must already exist in the database being upgraded; if it does not, the statement
		// throws and the whole upgrade transaction rolls back.
		if(oldVersion==1){
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'Diagnostic_Type' VARCHAR(50)");
		}
		        
        
		// Invoice bundles keyed by a NOT NULL BundleID. WebSynchFlag defaults to NULL rather than
		// 0, so a row inserted without it stores NULL, and a WebSynchFlag = 0 condition does not
		// match such a row. Description and Comments are added for version 59, ID for version 6.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_inv_bundle' ('BundleID' VARCHAR(250) NOT NULL ,"
				   +"'InvoiceID' VARCHAR(45)," 
				   +"'BundleName' VARCHAR(250),"
				   +"'WebSynchFlag' BOOLEAN DEFAULT (null) ," 
				   +"'EditedDate' DATETIME," 
				   +"'CreatedDate' DATETIME)"
				   );
		
		// Dealer terms and conditions, each TEXT block paired with its own edited timestamp
		// column; the version 14 block adds one more pair for proposal terms.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_inv_cms' ('DealerID' INT DEFAULT 0, "
				+"'CMSID' INT DEFAULT 0, "
				+"'WorkAuthorizeTerms' TEXT , " 
				+"'WATermsEditedDate' DATETIME , " 
				+"'WorkCompletedTerms' TEXT , " 
				+"'WCTermsEditedDate' DATETIME , " 
				+"'CCAuthorizeTerms' TEXT , " 
				+"'CCATermsEditedDate' DATETIME, "
				+"'SATerms' TEXT, " 
				+"'SATermsEditedDate' DATETIME)");
		
		// Agreements sold to customers, linked to the customer, system and invoice by text IDs,
		// with a PeriodFrom to PeriodTo span. Years and Amount default to 0, and this table
		// receives renewal, range, pricing, cancellation and audit columns in later blocks.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_inv_customer_service_agreement' ("
				+" 'ServiceAgreementID' VARCHAR(250),"
				+" 'CustomerID' VARCHAR(250),"
				+" 'SystemID' VARCHAR(250),"
				+" 'InvoiceID' VARCHAR(250),"
				+" 'Years' INT DEFAULT 0 , "
				+" 'PeriodFrom' DATETIME,"
				+" 'PeriodTo' DATETIME,"
				+" 'Amount' FLOAT DEFAULT 0,"
				+" 'Description' TEXT , "
				+" 'WebSynchFlag' BOOLEAN DEFAULT 0 , "
				+" 'EditedDate' DATETIME,"
				+" 'CreatedDate' DATETIME"
				+" )");
		
		// Diagnostic fee choices with a numeric DiagnosticFee and an IsDefault flag. The version
		// 13 block adds PrefDiagFee and copies DiagnosticFee into it; later blocks add an
		// estimated time and a taxable flag defaulting to -1.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_inv_diagnostic_fee' (" 
				+"'DiagnosticFeeID' VARCHAR(250),"
				+" 'DiagnosticFee' FLOAT DEFAULT 0 ,"
				+" 'Description' TEXT,"
				+" 'IsDefault' BOOLEAN DEFAULT 0 ,"
				+" 'EditedDate' DATETIME,"
				+" 'CreatedDate' DATETIME)");
		
		// Invoice line items keyed by InvoiceID, each carrying PreferredPrice, RegularPrice and
		// PremiumPrice next to the Price column, plus declined text and agreement period columns.
		// Many later blocks add columns here, so those ALTER statements rely on this unconditional
		// CREATE having run earlier in the same upgrade.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_inv_invoice_cart' (" 
				+" 'CartID' VARCHAR(250),"
				+" 'InvoiceID' VARCHAR(250),"
				+" 'BundleID' VARCHAR(250),"
				+" 'ItemType' VARCHAR(100),"
				+" 'TaskIDFK' INT DEFAULT 0 ,"
				+" 'TaskID' VARCHAR(250),"
				+" 'RepairID' INT(11) DEFAULT 0 ,"
				+" 'RepairName' VARCHAR(500),"
				+" 'Description' TEXT,"
				+" 'SystemID' VARCHAR(250),"
				+" 'SystemName' VARCHAR(250),"
				+" 'PreferredPrice' FLOAT DEFAULT 0 ,"
				+" 'RegularPrice' FLOAT DEFAULT 0 ,"
				+" 'PremiumPrice' FLOAT DEFAULT 0 ,"
				+" 'Price' FLOAT DEFAULT 0 ,"
				+" 'Comments' TEXT,"
				+" 'IsDeclined' BOOLEAN DEFAULT 0 ,"
				+" 'DeclinedText' TEXT,"
				+" 'ServiceAgreementID' VARCHAR(250), 'PeriodFrom' DATETIME,"
				+" 'PeriodTo' DATETIME,"
				+" 'Years' INT DEFAULT 0,"
				+" 'CreatedDate' DATETIME )");	
		
		// Invoice header with customer, location and service address copies, signature file names,
		// diagnostic fee, payment and status fields and sales tax. Later blocks add columns to it
		// at nearly every step from version 4 through 54, and each of those ALTER statements
		// depends on this table existing by the time its block runs.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_inv_invoice_master'"
				+" ( 'InvoiceID' VARCHAR(250),"
				+" 'InvoiceNo' VARCHAR(250),"
				+" 'TechnicianID' INT,"
				+" 'TechnicianName' VARCHAR(250),"
				+" 'CustomerID' VARCHAR(250),"
				+" 'CustomerName' VARCHAR(500),"
				+" 'LocationID' VARCHAR(250),"
				+" 'DiagnosticRefNo' VARCHAR(250),"
				+" 'DiagnosticReportID' FLOAT,"
				+" 'Initials' VARCHAR(500),"
				+" 'Street1' VARCHAR(250),"
				+" 'Street2' VARCHAR(250),"
				+" 'City' VARCHAR(250),"
				+" 'State' VARCHAR(250),"
				+" 'Zip' VARCHAR(20),"
				+" 'Phone' VARCHAR(45),"
				+" 'Email' VARCHAR(45),"
				+" 'Savings' FLOAT DEFAULT 0 ,"
				+" 'Amount' FLOAT DEFAULT 0 ,"
				+" 'AuthenticationSignature' VARCHAR(250),"
				+" 'SatisfactorySignature' VARCHAR(250),"
				+" 'ServiceAgreementSignature' VARCHAR(250),"
				+" 'DiagnoticFeeLabel' VARCHAR(100),"
				+" 'DiagnosticFee' FLOAT DEFAULT 0,"
				+" 'DiagnosticFeeComments' TEXT,"
				+" 'PaymentMethod' VARCHAR(250),"
				+" 'TrasactionRefID' VARCHAR(250),"
				+" 'TransactionStatus' VARCHAR(250),"
				+" 'InvoiceStatus' VARCHAR(250),"
				+" 'IsComplete' INT DEFAULT 0 ,"
				+" 'EmailSendFlag' BOOLEAN DEFAULT 0 ,"
				+" 'WebSynchFlag' BOOLEAN DEFAULT 0 ,"
				+" 'CreatedDate' DATETIME,"
				+" 'EditedDate' DATETIME,"
				+" 'SalesTaxPercentage' FLOAT DEFAULT 0,"
				+" 'SalesTaxCode' VARCHAR(250)," 
				+" 'ServiceLocationID' VARCHAR(250),"
				+" 'ServiceAddrStreet1' VARCHAR(250),"
				+" 'ServiceAddrStreet2' VARCHAR(250),"
				+" 'ServiceAddrCity' VARCHAR(250),"
				+" 'ServiceAddrState' VARCHAR(250),"
				+" 'ServiceAddrZip' VARCHAR(20),"
				+" 'ServiceAgreementName' VARCHAR(250),"
				+" 'PreferredColumnLabel' VARCHAR(250),"
				+" 'IsServiceAgreement' BOOLEAN DEFAULT 0,"
				+" 'ScheduleID' INT DEFAULT 0)");

		// Payment rows per InvoiceID that hold card fields and check fields side by side in one
		// table; later blocks add down-payment columns, the collector's name, authorization data,
		// a signature sync flag and audit columns.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_inv_payment' ( "
				+"'PaymentID' VARCHAR(250),"
				+" 'InvoiceID' VARCHAR(250),"
				+" 'PaymentMethod' VARCHAR(250),"
				+" 'CreditCardName' VARCHAR(100),"
				+" 'CreditCardNo' VARCHAR(250),"
				+" 'CreditCardExpMonth' VARCHAR(45),"
				+" 'CreditCardExpYear' VARCHAR(45),"
				+" 'CreditCardCVVNo' VARCHAR(250),"
				+" 'CreditCardSignature' VARCHAR(250),"
				+" 'CheckBankName' VARCHAR(250),"
				+" 'CheckNo' VARCHAR(250),"
				+" 'CheckDate' DATETIME,"
				+" 'CreditCardWebReferenceID' VARCHAR(250),"
				+" 'Comments' TEXT,"
				+" 'CreatedDate' DATETIME)");
		
		// Pre-survey question and answer rows grouped by ScheduleID and QuestionCategory;
		// ScheduleID is text here, while hvac_inv_schedule declares it as INT.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_inv_presurvey_details' ("
				+" 'PresurveyID' INT,"
				+" 'ScheduleID' VARCHAR(250),"
				+" 'QuestionCategory' VARCHAR(250),"
				+" 'Question' VARCHAR(250),"
				+" 'Answer' VARCHAR(250),"
				+" 'EditedDate' DATETIME,"
				+" 'CreatedDate' DATETIME)");
		
		// Appointments per customer and location with flag and date pairs for stages such as
		// scheduled, in route, in progress and complete, all flags defaulting to 0. The version 4
		// block adds more such pairs, and later blocks add status, technician, address and timing
		// columns.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_inv_schedule'" 
				+" ('ScheduleID' INT,"
				+"'CustomerID' VARCHAR(250),"
				+"'LocationID' VARCHAR(250),"
				+"'IsSheduled' BOOLEAN DEFAULT (0) ,"
				+"'ScheduleDate' DATETIME," 
				+"'InRoute' BOOLEAN DEFAULT (0) ,"
				+"'RouteDate' DATETIME," 
				+"'EmailSendFlag' BOOLEAN DEFAULT (0) ,"
				+"'InProgress' BOOLEAN DEFAULT (0) ,"
				+"'ProgressDate' DATETIME," 
				+"'IsComplete' BOOLEAN DEFAULT (0) ,"
				+"'CompletedDate' DATETIME,"
				+"'Problem' VARCHAR(500),"
				+"'ProblemDescription' TEXT,"
				+"'LeadSource' VARCHAR(500), "
			    + "'WebSynchFlag' BOOLEAN DEFAULT 0,"				
				+"'EditedDate' DATETIME," 
				+"'CreatedDate' DATETIME)");

			// Agreement plans with a RangeStart to RangeEnd band, Years and Price, all defaulting
			// to 0. Later blocks add tune-up counts, date type, discount, auto-renew, tier pricing
			// and taxable settings.
			db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_inv_service_agreement' ( "
				+"'ServiceAgreementID' INT,"
				+" 'Description' TEXT,"
				+" 'RangeStart' INT DEFAULT 0 ,"
				+" 'RangeEnd' INT DEFAULT 0 ,"
				+" 'Years' INT DEFAULT 0 ,"
				+" 'Price' FLOAT DEFAULT 0 ,"
				+" 'EditedDate' DATETIME,"
				+" 'CreatedDate' DATETIME )");
		
		 
			
		// Delete log whose DeviceResponseID is the primary key, so inserting a second row with the
		// same ID fails. Every column except WebSynchFlag is NOT NULL, and only TechnicianID has a
		// default, so an insert must supply the table, field, primary ID and deletion date.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_delete_tbl_log' ("
				+ "'DeviceResponseID' VARCHAR(250) NOT NULL PRIMARY KEY ,"
				+ "'TableName' varchar(250) NOT NULL ,"
				+ "'FieldName' varchar(250) NOT NULL ,"
				+ "'PrimaryID' varchar(250) NOT NULL ,"
				+ "'DeletedDate' datetime NOT NULL ,"
				+ "'TechnicianID' int(11) NOT NULL  DEFAULT (0) , "
				+ "'WebSynchFlag' BOOLEAN DEFAULT 0"
				+ ")");
		// For databases at version 1 or 2. The tables created above exist by now; dealer,
		// repair_task_heading, technician and config are altered or updated here without being
		// created by this method, so they must already be present.
		if (oldVersion < 3) {

			// ALTER TABLE ADD COLUMN gives every existing row the column's default; here none is
			// declared, so existing customers read NULL. Where a default is given, as on
			// TechnicianID below, existing rows read that value straight away without any UPDATE.
			db.execSQL("ALTER TABLE 'Hvac_customer' ADD COLUMN 'CompanyName' VARCHAR(250)");

			db.execSQL("ALTER TABLE 'Hvac_customer' ADD COLUMN 'Comments' TEXT");

			db.execSQL("ALTER TABLE 'Hvac_customer' ADD COLUMN 'TechnicianID' INT DEFAULT 0");

			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'DiagnosticFeeLabel' VARCHAR(250)");

			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsDisplayQuickCartAmount' BOOLEAN  DEFAULT 0");

			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsDisplayBundleAmount' BOOLEAN  DEFAULT 0");

			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsProvideNewPrice' BOOLEAN  DEFAULT 0");

			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsAllowCustomerSynch' BOOLEAN  DEFAULT 0");

			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'MerchantName' VARCHAR(250)");

			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'MerchantSiteID' VARCHAR(250)");

			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'MerchantKey' VARCHAR(250)");

			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'Service_Agreement_Name' VARCHAR(250)");

			// IsDisplaySalesTax and IsSalesTaxFixed default to 1 while IsSalesTax defaults to 0,
			// so existing dealer rows start with those three settings as 1, 0 and 1.
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsDisplaySalesTax' BOOLEAN  DEFAULT 1");

			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsSalesTax' BOOLEAN DEFAULT 0");

			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsSalesTaxFixed' BOOLEAN  DEFAULT 1");

			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'DefaultSalesTaxPercentage' FLOAT DEFAULT 0");

			db.execSQL("ALTER TABLE 'repair_task_heading' ADD COLUMN 'SalesTaxDisclaimerText' TEXT");

			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'ProfilePicName' VARCHAR(500) ");

			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'Image_LastUpdatedDateTime' DATETIME ");

			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'iPadImage_LastUpdatedDateTime' DATETIME ");

			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'TechInitial' VARCHAR(10) ");

			// Both reference counters on technician default to 1000, so the existing technician
			// row reads 1000 for InvoiceRefCount and DiagRefCount once this block has run.
			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'InvoiceRefCount' INT  DEFAULT 1000 ");

			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'DiagRefCount' INT  DEFAULT 1000 ");

			db.execSQL("ALTER TABLE 'hvac_diag_report' ADD COLUMN 'NoOfCompletedRepairs' INT  DEFAULT 0");

			// The three new report columns default to empty text rather than NULL, so existing
			// reports read an empty DiagnosticRefNo and TechnicianName.
			db.execSQL("ALTER TABLE 'hvac_diag_report' ADD COLUMN 'DiagnosticRefNo' VARCHAR(100) DEFAULT ''");

			db.execSQL("ALTER TABLE 'hvac_diag_report' ADD COLUMN 'TechnicianName' VARCHAR(250) DEFAULT ''");

			db.execSQL("ALTER TABLE 'hvac_rvsr_scorecard_report' ADD COLUMN 'TechnicianName' VARCHAR(250) DEFAULT ''");

			db.execSQL("ALTER TABLE 'hvac_rvsr_cba_report' ADD COLUMN 'TechnicianName' VARCHAR(250) DEFAULT ''");
			db.execSQL("ALTER TABLE 'hvac_diag_system' ADD COLUMN 'LocationID' VARCHAR(250) DEFAULT ''");
			// Backfills rows whose LocationID is NULL or empty with the LocationID of the
			// customer's location flagged IsPrimary = 1, and sets WebSynchFlag to 0 on the same
			// rows. The correlated subquery yields NULL when the customer has no primary location,
			// and the first row found when there are several. Example: a system of customer C7,
			// whose primary location is L3, ends up with LocationID L3 and WebSynchFlag 0.
			db.execSQL("UPDATE hvac_diag_system SET WebSynchFlag = 0, LocationID = (SELECT LocationID FROM hvac_customer_location AS location WHERE location.CustomerID = hvac_diag_system.CustomerID AND location.IsPrimary = 1) WHERE LocationID IS NULL OR LocationID = ''");
			// Sets DownloadStatus to 0 on every row of config; the blocks for versions 4 and 9
			// repeat the same reset.
			db.execSQL("UPDATE config SET DownloadStatus = 0");

		}		
		

        db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_diag_image' ("
                + "'ImageID' VARCHAR(250) PRIMARY KEY  NOT NULL , "
                + "'ReportID' VARCHAR(250), "
                + "'ImageName' VARCHAR(250), "
                + "'ImageSize' INTEGER DEFAULT (0), "
			+ "'TechnicianID' INTEGER DEFAULT (0), "
				+"'WebSynchFlag' BOOL DEFAULT (0), "
				+ "'EditedDate' DATETIME DEFAULT CURRENT_DATE, "
				+ "'CreatedDate' DATETIME DEFAULT CURRENT_DATE)");

		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_inv_schedule_status' ("
				+ "'StatusID' INTEGER PRIMARY KEY  NOT NULL ,"
				+ " 'ScheduleStatus' VARCHAR(250) DEFAULT ''," 
				+ "'ScheduleStatusDate' VARCHAR(250) DEFAULT ''," 
				+ "'StatusCategoryID' INTEGER DEFAULT 0, " 
				+ "'StatusCategoryName' VARCHAR(500) DEFAULT '', " 
				+ "'CustomStatusName' VARCHAR(250) DEFAULT '', " 
				+ "'CreatedDate' DATETIME DEFAULT CURRENT_DATE,"
				+ " 'EditedDate' DATETIME DEFAULT CURRENT_DATE)");

		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_inv_billing_terms' ("
				+ "'BillingTermID' INTEGER PRIMARY KEY  NOT NULL  DEFAULT 0, "
				+ "'BillingTermName' VARCHAR(250) DEFAULT '', 'IsActive' BOOL DEFAULT 1, 'EditedDate' DATETIME, 'CreatedDate' DATETIME)");

		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_location_contactinfo' ("
				+ "'ContactInfoID' VARCHAR(250) NOT NULL , 'CustomerID' VARCHAR(250) DEFAULT '', 'LocationID' VARCHAR(250) DEFAULT '', 'Name' VARCHAR(500) DEFAULT '', 'Phone' VARCHAR(20) DEFAULT '', 'Email' VARCHAR(250) DEFAULT '', 'CustomerTypeID' INTEGER DEFAULT (0), 'Comments' TEXT DEFAULT '', "
				+ "'CreatedDate' DATETIME, 'EditedDate' DATETIME)");

		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_person_type' ('ID' INTEGER PRIMARY KEY  NOT NULL  DEFAULT (0) ,'PersonType' VARCHAR(100) DEFAULT ('') ,'Active' BOOL DEFAULT (1) ,'CreatedDate' DATETIME,'EditedDate' DATETIME)");

		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_diag_equipment_filter' ('FilterID' VARCHAR(250), 'CustomerID' VARCHAR(250), 'SystemID' VARCHAR(250), 'EquipmentID' VARCHAR(250), 'EQTypeID' INTEGER DEFAULT 0, 'Width' VARCHAR(150) DEFAULT '', 'Height' VARCHAR(150) DEFAULT '', 'Depth' VARCHAR(150) DEFAULT '', 'Quantity' VARCHAR(150) DEFAULT '', 'Type' VARCHAR(250) DEFAULT '', 'CreatedDate' DATETIME, 'EditedDate' DATETIME)");

		db.execSQL("CREATE TABLE IF NOT EXISTS 'nonhvac_invoice_schedule' ("
				+ "'ID' INTEGER PRIMARY KEY  NOT NULL , 'Customer_ID' VARCHAR(250), 'Appointment_Job_Date' VARCHAR(50), 'Start_Time' VARCHAR(50), 'End_Time' VARCHAR(50), 'Service_Call_Type' VARCHAR(100), 'Leadsource' VARCHAR(100), 'Schedule_Status' VARCHAR(100), 'Technician_Name' VARCHAR(250), 'Invoice_Number' VARCHAR(50), 'Invoice_Status' VARCHAR(100), 'Amount' VARCHAR(100), 'Description' TEXT, 'Service_Call_Job_Notes' TEXT, 'Invoice_Notes' TEXT, 'Comments' TEXT, 'CreatedDate' DATETIME)");

		// For databases below version 4: more dealer and customer settings, a billing flag on
		// locations, quantity on cart items, payment down-payment fields, equipment warranty
		// fields and one flag and date pair for each further appointment stage on
		// hvac_inv_schedule.
		if (oldVersion < 4) {
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsAcceptDownPayment' BOOL DEFAULT 0");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsDisplayLatestApptOnly' BOOL DEFAULT 0");
			db.execSQL("ALTER TABLE 'Hvac_customer' ADD COLUMN 'CustomerTypeID' INT DEFAULT 0");
			// BillingTermID defaults to 1, so every existing customer points at billing term 1
			// after this block.
			db.execSQL("ALTER TABLE 'Hvac_customer' ADD COLUMN 'BillingTermID' INT DEFAULT 1");
			db.execSQL("ALTER TABLE 'Hvac_customer' ADD COLUMN 'PrimaryPhoneType' VARCHAR(250) DEFAULT ''");
			db.execSQL("ALTER TABLE 'Hvac_customer' ADD COLUMN 'SecondaryPhoneType' VARCHAR(250) DEFAULT ''");
			db.execSQL("ALTER TABLE 'Hvac_customer' ADD COLUMN 'AlternativePhoneType' VARCHAR(250) DEFAULT ''");
			db.execSQL("ALTER TABLE 'Hvac_customer' ADD COLUMN 'PrimaryEmailType' VARCHAR(250) DEFAULT ''");
			db.execSQL("ALTER TABLE 'Hvac_customer' ADD COLUMN 'SecondaryEmailType' VARCHAR(250) DEFAULT ''");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'IsBilling' BOOL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'TechnicianNote' TEXT DEFAULT ''");
			// Existing cart items read Quantity 1 after this ALTER, with no separate UPDATE
			// needed.
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'Quantity' INT DEFAULT 1");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'TechnicianNote' TEXT DEFAULT ''");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'IsScheduleNotConfirmed' BOOL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'ScheduleNotConfirmedDate' DATETIME");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'IsPhoneConfirmation' BOOL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'PhoneConfirmationDate' DATETIME");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'IsConfirmed' BOOL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'ConfirmedDate' DATETIME");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'IsArrived' BOOL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'ArrivedDate' DATETIME");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'IsRepair' BOOL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'RepairDate' DATETIME");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'IsBilling' BOOL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'BillingDate' DATETIME");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'IsCancelled' BOOL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'CancelledDate' DATETIME");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'IsRescheduled' BOOL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'RescheduledDate' DATETIME");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'DownPayment' FLOAT DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'PGatewayResponse' TEXT DEFAULT ''");
			db.execSQL("ALTER TABLE 'hvac_inv_payment' ADD COLUMN 'IsDownPayment' BOOL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_payment' ADD COLUMN 'DownPaymentAmount' FLOAT DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_diag_equipment_type' ADD COLUMN 'HasFilter' BOOL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_diag_equipment' ADD COLUMN 'InstallationDate' DATETIME");
			db.execSQL("ALTER TABLE 'hvac_diag_equipment' ADD COLUMN 'WarrantyExpirationDate' DATETIME");
			db.execSQL("ALTER TABLE 'hvac_diag_equipment' ADD COLUMN 'WarrantyDescription' TEXT DEFAULT ''");
			db.execSQL("ALTER TABLE 'config' ADD COLUMN 'isSynchedAfterSchedule' BOOL DEFAULT 0");
			// Same reset of DownloadStatus on every config row as in the version 3 block.
			db.execSQL("UPDATE config SET DownloadStatus = 0");
		}

		// Each remaining block handles one version step and runs for every database stored below
		// its number, in increasing order; a database at version 4 runs this block and every later
		// one, a database at 5 skips it.
		if (oldVersion < 5) {
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'GeneralNote' TEXT");
		}

		// Adds WebSynchFlag to tables that lacked it, per-signature modified-date columns,
		// last-sync dates on technician and customer, and an integer ID or PID column defaulting
		// to 0 on most synced tables.
		if (oldVersion < 6) {
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'WebSynchFlag' BOOL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_location_contactinfo' ADD COLUMN 'WebSynchFlag' BOOL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_diag_equipment_filter' ADD COLUMN 'WebSynchFlag' BOOL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'WebSynchFlag' BOOL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_payment' ADD COLUMN 'WebSynchFlag' BOOL DEFAULT 0");			
			db.execSQL("ALTER TABLE 'hvac_rvsr_scorecard_report_qanda' ADD COLUMN 'WebSynchFlag' BOOL DEFAULT 0");

			// The four invoice signature modified-date columns and the ones that follow all share
			// one fixed default timestamp, so every existing row reads that same value in each new
			// column until something writes another.
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'AuthenticationSignatureModifiedDate' DATETIME DEFAULT '2012-09-14 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'SatisfactorySignatureModifiedDate' DATETIME DEFAULT '2012-09-14 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'ServiceAgreementSignatureModifiedDate' DATETIME DEFAULT '2012-09-14 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'InitialsModifiedDate' DATETIME DEFAULT '2012-09-14 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'DeclinedTextModifiedDate' DATETIME DEFAULT '2012-09-14 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_inv_payment' ADD COLUMN 'CreditCardSignatureModifiedDate' DATETIME DEFAULT '2012-09-14 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_diag_report' ADD COLUMN 'SignaturImgNameModifiedDate' DATETIME DEFAULT '2012-09-14 00:00:00'");

			// These five technician sync-date columns and the customer one further down share a
			// single fixed default timestamp, so existing rows start with equal values across all
			// of them.
			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'LastCustomerRelatedSynchDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'LastCustomerRelatedUploadDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'LastBaseTablesSynchDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'LastScheduleSynchDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'LastDeleteSynchDate' DATETIME DEFAULT '2012-09-13 00:00:00'");

			db.execSQL("ALTER TABLE 'Hvac_customer' ADD COLUMN 'LastCustomerSpecificSynchDate' DATETIME DEFAULT '2012-09-13 00:00:00'");

			// This integer ID, defaulting to 0, is separate from the text IDs these tables already
			// carry. The version 27 block later treats ID = 0 together with WebSynchFlag = 0 as
			// the condition for DataStatus 0.
			db.execSQL("ALTER TABLE 'Hvac_customer' ADD COLUMN 'ID' INT DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'ID' INT DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_location_contactinfo' ADD COLUMN 'ID' INT DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_diag_system' ADD COLUMN 'ID' INT DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_diag_equipment' ADD COLUMN 'ID' INT DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_diag_equipment_filter' ADD COLUMN 'ID' INT DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_customer_service_agreement' ADD COLUMN 'ID' INT DEFAULT 0");


			db.execSQL("ALTER TABLE 'hvac_diag_report' ADD COLUMN 'ID' INT DEFAULT 0");
			// The report equipment table receives its numeric column as PID rather than ID;
			// readers must use that name for this table.
			db.execSQL("ALTER TABLE 'hvac_diag_report_equipment' ADD COLUMN 'PID' INT DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_diag_image' ADD COLUMN 'ID' INT DEFAULT 0");

			db.execSQL("ALTER TABLE 'hvac_rvsr_cba_report' ADD COLUMN 'ID' INT DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_rvsr_scorecard_report' ADD COLUMN 'ID' INT DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_rvsr_scorecard_report_qanda' ADD COLUMN 'ID' INT DEFAULT 0");

			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'ID' INT DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_payment' ADD COLUMN 'ID' INT DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'ID' INT DEFAULT 0");

			db.execSQL("ALTER TABLE 'hvac_inv_bundle' ADD COLUMN 'ID' INT DEFAULT 0");


		}

		// Coupons with an explicit primary key on ID, so a duplicate ID is rejected. ApplicableFor
		// defaults to 'All', the three ApplicableFor flags default to 0, and CouponStatus,
		// RedeemType and case sensitivity are added in later blocks.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_coupon' ("
			
				+ "'ID' INT(11) NOT NULL PRIMARY KEY ,"
				+ "'DealerID' INT(250) DEFAULT 0,"+
				"'CouponCode' VARCHAR(250),"+
				"'CouponDescription' VARCHAR(250) ,"+
				"'StartDate' DATETIME , "+
				"'EndDate' DATETIME ,"+
				"'ApplicableFor' VARCHAR(250) DEFAULT 'All' , "+
				"'CouponAmount' FLOAT(4,0) , "+
				"'ApplicableForSA' TINYINT DEFAULT (0) ,"+
				 "  'ApplicableForDF' TINYINT DEFAULT (0) ," +
				 "'ApplicableForST' TINYINT DEFAULT (0)," +
				"'RepairID' INT(11) DEFAULT (0) ,"+
				"'RepairTaskID' INT(11) DEFAULT (0) , "+
				"'CartTotal'  FLOAT(5,2) DEFAULT (0) , 'CouponAmountType' VARCHAR(250) DEFAULT (0) ,"+
				" 'Date_Created' DATETIME,"+
				"'Date_Modified' DATETIME)"
				);

		// Tune-up dates for each agreement plan, with an explicit primary key on ID so duplicate
		// IDs are rejected; the version 29 and 48 blocks add flexible-date fields and a label.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_inv_service_agreement_tuneup_dates' ("
				+ "'ID' INTEGER(11) PRIMARY KEY ,"
				+ "'ServiceAgreementID' INTEGER(11) DEFAULT 0, "
				+ "'TuneUpDate' DATE"
				+ ")");
		// Tune-ups of a customer's agreement, carrying both a numeric PID and a text ID for the
		// tune-up and for the agreement, plus the customer. Completion, reminder and WebSynchFlag
		// flags default to 0, and label and deletion columns are added later.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_inv_customer_service_agreement_tuneup' ("
				+ "'TuneUpPID' INTEGER(11) DEFAULT 0, "
				+ "'TuneUpID' VARCHAR(250),"
				+ "'ServAgrPID' INTEGER(11) DEFAULT 0, "
				+ "'ServAgrID' VARCHAR(250), "
				+ "'CustomerID' VARCHAR(250), "
				+ "'TuneupDate' DATE,"
				+ "'TuneupCompletedDate' DATE,"
				+ "'TuneupCompletedStatus' BOOL(1) DEFAULT 0,"
				+ "'TuneupIsCusReminderSent' BOOL(1) DEFAULT 0,"
				+ "'CreatedDate' DATETIME,"
				+ "'EditedDate' DATETIME, "
				+ "'WebSynchFlag' BOOL(1) DEFAULT 0"
				+ ")");

		// Lead sources keyed by LeadSourceID, whose default is 0; LeadSourceName is NOT NULL, so
		// every insert must supply a name.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_inv_lead_source' ('LeadSourceID' INT(250) PRIMARY KEY DEFAULT 0 ,'LeadSourceName' varchar(250) NOT NULL ,"
				+ "'EditedDate' DATETIME ,"
				+ "'CreatedDate' DATETIME)");

		// Sales tax codes with TaxRate and TaxStatus defaulting to 1 for active; later blocks add
		// SalesTaxApplicableFor and IsDefault.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_sales_tax_master' ('ID' INTEGER(11) PRIMARY KEY ,'TaxCode' VARCHAR(50),'TaxDescription' VARCHAR(250), "
				+ "'TaxRate' FLOAT(4,0) DEFAULT 0, 'TaxStatus' TINYINT(1) DEFAULT 1, 'Date_Created' DATETIME, "
				+ "'Date_Modified' DATETIME, 'ApplicableOnly' VARCHAR(50))");

		// With INTEGER PRIMARY KEY AUTOINCREMENT, SQLite assigns ID values that only grow and are
		// not reused after deletes. Each row records the page, action, table and primary key
		// touched, and WebSynchFlag defaults to 0; EventID is added for version 8.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_technician_app_log' ('ID' INTEGER PRIMARY KEY AUTOINCREMENT ,'ActivePage' VARCHAR(50),'PageAction' VARCHAR(50), 'PrimaryKeyField' VARCHAR(50), 'PrimaryKeyValue' VARCHAR(50), 'TableName' VARCHAR(50), 'ActionDateTime' DATETIME, 'ActiveCustomer' VARCHAR(50), 'WebSynchFlag' TINYINT(1) DEFAULT 0)");

		// Links between an invoice and a diagnostic report, both by text ID; ID defaults to 0 and
		// carries no key constraint, so the same pair can appear more than once.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_diag_invoice_relation' ('ID' INTEGER(11) DEFAULT 0,'DiagInvRelationID' VARCHAR(250),"
				+ "'InvoiceID' VARCHAR(250),"
				+ "'DiagnosticID' VARCHAR(250), "
				+ "'WebSynchFlag' BOOLEAN DEFAULT 0"
				+ ")");

		// For databases below version 7: tune-up count and reminder cadence on plans,
		// applied-coupon columns on invoices, lead source and full name on customers, part and
		// labor price splits on cart items and repair_task, and LocationID on several report
		// tables.
		if (oldVersion < 7) {
			db.execSQL("ALTER TABLE 'hvac_inv_service_agreement' ADD COLUMN 'NoOfTuneUp' TINYINT(4) DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_service_agreement' ADD COLUMN 'CusEmailFreqRecurNum' TINYINT(2) DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_service_agreement' ADD COLUMN 'CusEmailFreqRecurPattern' VARCHAR(10)");

			// The invoice coupon columns mirror hvac_coupon by name (CouponCode,
			// CouponDescription, ApplicableFor and its three flags, with RepairID and RepairTaskID
			// stored as CouponRepID and CouponRepairTaskID), so the coupon details sit on the
			// invoice row itself.
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'CouponID' INT(11) DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'CouponCode' VARCHAR(50)");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'CouponDescription' VARCHAR(250)");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'ApplicableFor' VARCHAR(50)");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'ApplicableForSA' TINYINT(1) DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'ApplicableForDF' TINYINT(1) DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'ApplicableForST' TINYINT(1) DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'CouponRepID' INT(11) DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'CouponRepairTaskID' INT(11) DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'CouponCartTotal' FLOAT(5,2) DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'CouponType' VARCHAR(50)");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'CouponAmount' FLOAT(4,0) DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'CouponReduction' FLOAT(7,2) DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'PreferredCouponReduction' FLOAT(7,2) DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'RegularCouponReduction' FLOAT(7,2) DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'TaskIDCount' INT(11 ) DEFAULT 0");

			db.execSQL("ALTER TABLE 'Hvac_customer' ADD COLUMN 'LeadSourceID' INT(11) DEFAULT 0");
			db.execSQL("ALTER TABLE 'Hvac_customer' ADD COLUMN 'LeadSourceName' VARCHAR(100)");
			db.execSQL("ALTER TABLE 'Hvac_customer' ADD COLUMN 'FullName' VARCHAR(250)");

			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'LastInternetLoginDate' VARCHAR(250)");

			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'DiagnosticFeeID' INT(11) DEFAULT 0");

			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'DefaultDiagnosticColumn' BOOL DEFAULT 0");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsReviewSystemUsed' BOOL DEFAULT 0");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'CanTechSendReview' BOOL DEFAULT 0");

			db.execSQL("ALTER TABLE 'hvac_diag_report' ADD COLUMN 'StatusHead0' VARCHAR(250)");

			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'SalesTaxCode' VARCHAR(250)");

			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'SalesTaxID' INTEGER(11) DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'SalesTaxDescription' VARCHAR(250)");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'STApplicableOnly' VARCHAR(50)");

			// Each of Regular, Premium and Preferred gets separate part and labor prices and then
			// separate part and labor markup prices, giving twelve columns on the cart and the
			// same twelve on repair_task below; all default to 0.
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'Regular_PartPrice' FLOAT DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'Premium_PartPrice' FLOAT DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'Preferred_PartPrice' FLOAT DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'Regular_LaborPrice' FLOAT DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'Premium_LaborPrice' FLOAT DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'Preferred_LaborPrice' FLOAT DEFAULT 0");

			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'Regular_PartMarkupPrice' FLOAT(9,2) DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'Premium_PartMarkupPrice' FLOAT(9,2) DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'Preferred_PartMarkupPrice' FLOAT(9,2) DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'Regular_LaborMarkupPrice' FLOAT(9,2) DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'Premium_LaborMarkupPrice' FLOAT(9,2) DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'Preferred_LaborMarkupPrice' FLOAT(9,2) DEFAULT 0");


			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'DealerSpecific_UseCalculatedPrice' BOOL DEFAULT 0");

			db.execSQL("ALTER TABLE 'repair_task' ADD COLUMN 'Regular_PartPrice' FLOAT(9,2) DEFAULT 0");
			db.execSQL("ALTER TABLE 'repair_task' ADD COLUMN 'Premium_PartPrice' FLOAT(9,2) DEFAULT 0");
			db.execSQL("ALTER TABLE 'repair_task' ADD COLUMN 'Preferred_PartPrice' FLOAT(9,2) DEFAULT 0");
			db.execSQL("ALTER TABLE 'repair_task' ADD COLUMN 'Regular_LaborPrice' FLOAT(9,2) DEFAULT 0");
			db.execSQL("ALTER TABLE 'repair_task' ADD COLUMN 'Premium_LaborPrice' FLOAT(9,2) DEFAULT 0");
			db.execSQL("ALTER TABLE 'repair_task' ADD COLUMN 'Preferred_LaborPrice' FLOAT(9,2) DEFAULT 0");

			db.execSQL("ALTER TABLE 'repair_task' ADD COLUMN 'Regular_PartMarkupPrice' FLOAT(9,2) DEFAULT 0");
			db.execSQL("ALTER TABLE 'repair_task' ADD COLUMN 'Premium_PartMarkupPrice' FLOAT(9,2) DEFAULT 0");
			db.execSQL("ALTER TABLE 'repair_task' ADD COLUMN 'Preferred_PartMarkupPrice' FLOAT(9,2) DEFAULT 0");
			db.execSQL("ALTER TABLE 'repair_task' ADD COLUMN 'Regular_LaborMarkupPrice' FLOAT(9,2) DEFAULT 0");
			db.execSQL("ALTER TABLE 'repair_task' ADD COLUMN 'Premium_LaborMarkupPrice' FLOAT(9,2) DEFAULT 0");
			db.execSQL("ALTER TABLE 'repair_task' ADD COLUMN 'Preferred_LaborMarkupPrice' FLOAT(9,2) DEFAULT 0");

			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'SalesTaxPreferredPrice' FLOAT DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'SalesTaxRegularPrice' FLOAT DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'SalesTaxPrice' FLOAT DEFAULT 0");

			db.execSQL("ALTER TABLE 'hvac_diag_report' ADD COLUMN 'LocationID' VARCHAR(250)");

			db.execSQL("ALTER TABLE 'hvac_rvsr_scorecard_report' ADD COLUMN 'LocationID' VARCHAR(250)");

			db.execSQL("ALTER TABLE 'hvac_rvsr_cba_report' ADD COLUMN 'LocationID' VARCHAR(250)");

			db.execSQL("ALTER TABLE 'nonhvac_invoice_schedule' ADD COLUMN 'LocationID' VARCHAR(250)");

			// ServAgrMasterPID is added to both cart items and customer agreements with the same
			// default 0.
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'ServAgrMasterPID' INT(11) DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_customer_service_agreement' ADD COLUMN 'ServAgrMasterPID' INT(11) DEFAULT 0");

		}
		// For databases below version 8. hvac_technician_app_log and hvac_coupon are ensured
		// earlier in this method on every run, so their ALTER statements here always find the
		// table.
		if (oldVersion < 8) {
			db.execSQL("ALTER TABLE 'hvac_technician_app_log' ADD COLUMN 'EventID' VARCHAR(250)");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'SalesTaxApplicableFor' VARCHAR(50) DEFAULT ''");
			db.execSQL("ALTER TABLE 'hvac_sales_tax_master' ADD COLUMN 'SalesTaxApplicableFor' VARCHAR(50) DEFAULT ''");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'SalesTaxApplicableFor' VARCHAR(50)");
			db.execSQL("ALTER TABLE 'hvac_coupon' ADD COLUMN 'RedeemType' VARCHAR(50)");

		}
		// Adds ArrivalWindow to appointments and repeats the reset of DownloadStatus to 0 on every
		// config row seen in the blocks for versions 3 and 4.
		if (oldVersion < 9) {
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'ArrivalWindow' VARCHAR(250)");
			db.execSQL("UPDATE config SET DownloadStatus = 0");

		}

		if (oldVersion < 10) {
			// The three new technician sync dates have no default, so the existing technician row
			// reads NULL in each of them.
			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'LastSynchDateTodays' DATETIME ");
			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'LastSynchDateFuture' DATETIME ");
			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'LastSynchDateAll' DATETIME ");
		}
		// Customer types, ensured on every upgrade; Active defaults to 0 here, while
		// hvac_person_type defaults its Active column to 1.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_customer_type' ('ID' INTEGER(11) PRIMARY KEY, 'CustomerType' VARCHAR(250),'Active' BOOL DEFAULT 0, 'CreatedDate' DATETIME, 'EditedDate' DATETIME)");

		if (oldVersion < 11) {
			db.execSQL("ALTER TABLE 'hvac_inv_payment' ADD COLUMN 'CollectedBy' VARCHAR(250) ");
			db.execSQL("ALTER TABLE 'Hvac_customer' ADD COLUMN 'DoNotEmail' INT(1) DEFAULT 0 ");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsValidateCusLocName' INT(1) DEFAULT 1 ");
			// Existing invoices read BillingTerms as 'none' through the column default.
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'BillingTerms' VARCHAR(100) DEFAULT 'none'");
		}
		
		if(oldVersion < 12){
			// The three name-priority settings default, in order, to 'CustomerName',
			// 'FirstLastName' and 'CompanyName', so existing dealer rows start with that ordering.
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'CusNamePriority1' VARCHAR(50) DEFAULT 'CustomerName'");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'CusNamePriority2' VARCHAR(50) DEFAULT 'FirstLastName'");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'CusNamePriority3' VARCHAR(50) DEFAULT 'CompanyName'");
			
			// AuthorizationCode and CardType on payments both default to empty text, so existing
			// payments do not read NULL there.
			db.execSQL("ALTER TABLE 'hvac_inv_payment' ADD COLUMN 'AuthorizationCode' VARCHAR(10) DEFAULT ''");
			db.execSQL("ALTER TABLE 'hvac_inv_payment' ADD COLUMN 'CardType' VARCHAR(50) DEFAULT ''");
		}
		
		

		 // Images per equipment item keyed by a text ImageID primary key that is NOT NULL, so each
		 // row needs its own ID. ImageDownloadStatus and ImageURL are added in the blocks for
		 // versions 27 and 38.
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_diag_equipment_image' "
			        + "('ImageID' VARCHAR(250) PRIMARY KEY NOT NULL ," +
			        		"'EquipmentID' VARCHAR(250),'CustomFileName' VARCHAR(250),'ImageName' VARCHAR(250), 'ImageSize' " +
			        		" INTEGER DEFAULT 0, 'TechnicianID' INTEGER DEFAULT 0, 'WebSynchFlag' TINYINT(1)" +
			        		" DEFAULT 0,'EditedDate' DATETIME,'CreatedDate' DATETIME,'ImagePID' INT DEFAULT 0 )");

		// Customer images keyed by a text ImageID primary key, already carrying ID, UserID and
		// CustomFileName; LastSyncDate and DataStatus come with the version 27 block and PhotoDesc
		// with version 41.
		db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_customer_image' ("
			        + "'ImageID' VARCHAR(250) PRIMARY KEY  NOT NULL , "
			        + "'CustomerID' VARCHAR(250), "
			        + "'ImageName' VARCHAR(250), "
			        + "'ImageSize' INTEGER DEFAULT 0, "
			        + "'TechnicianID' INTEGER DEFAULT 0,"
			        + "'LocationID' VARCHAR(250), "
			        + "'WebSynchFlag' BOOL DEFAULT 0, "
			        + "'EditedDate' DATETIME, "
			        + "'CreatedDate' DATETIME, "			      
			        + "'ID' INTEGER DEFAULT 0, "
			        + "'UserID' Varchar(50), "
			        + "'CustomFileName' Varchar(250) DEFAULT '' "			        
			        		+ ")");
		 // Service call types per dealer with a TIME Duration and an integer Duration_Temp;
		 // ViewEditOnly defaults to 0.
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_service_call_type' ("

					+ "'ID' INTEGER(11) PRIMARY KEY ,"
					+ "'DealerID' INTEGER DEFAULT (0),"
					+ "'ServiceCallType' VARCHAR(250), "
					+ "'Duration' TIME, "
					+ "'Status' TINYINT(1) DEFAULT NONE, "	
					+"'EditedDate' DATETIME, "
					+ "'CreatedDate' DATETIME, "	
					+ "'Duration_Temp' INTEGER(11), "
					+ "'ViewEditOnly' TINYINT(1) DEFAULT 0, "
					+ "AutoTaskCategory VARCHAR(50)"
					+ ")");
		 
		 // Repair parts with labor hours, dealer-specific tier prices and the twelve part and
		 // labor price and markup columns; the version 48 block adds RepairPartUUID, AdjustedCost,
		 // TaxAmount and AdjustedCostWithMarkup.
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'repair_part' ('ID' INTEGER, "
					+ "'PartName' VARCHAR, "
					+ "'PartDescription' TEXT, "
					+ "'Labor_Hours' FLOAT (9,2), "
					+ "'Active' BOOL, "
					+ "'Actual_Labor_Hours' FLOAT (9,2), "	
					+"'DealerSpecific_Preferred_Price' FLOAT (9,2), "
					+ "'DealerSpecific_Regular_Price' FLOAT (9,2), "
					+ "'DealerSpecific_Premium_Price' FLOAT (9,2), "
					+ " 'DealerSpecific_UseCalculatedPrice' BOOL, "
					+ "'WebEditedDate' DATETIME, "
					+ "'iPadEditDateTime' DATETIME, 'SyncStatus' BOOL DEFAULT 0, "
					+ " 'Regular_PartPrice' FLOAT(9,2) DEFAULT 0, "
					+ "'Premium_PartPrice' FLOAT(9,2), "
					+ "'Preferred_PartPrice' FLOAT(9,2), "
					+ "'Regular_LaborPrice' FLOAT(9,2), "
					+ "'Premium_LaborPrice' FLOAT(9,2), "
					+ "'Preferred_LaborPrice' FLOAT(9,2), "
					+ "'Regular_PartMarkupPrice' FLOAT(9,2), "
					+ "'Premium_PartMarkupPrice' FLOAT(9,2), "
					+ "'Preferred_PartMarkupPrice' FLOAT(9,2), "
					+ "'Regular_LaborMarkupPrice' FLOAT(9,2), "
					+ "'Premium_LaborMarkupPrice' FLOAT(9,2), "
					+ "'Preferred_LaborMarkupPrice' FLOAT(9,2))" 
					);
		 
		 // For databases below version 13: template type and PO number on invoices and dealer,
		 // separate preferred and regular diagnostic fees, more appointment columns and the
		 // past-invoice sync flag.
		 if (oldVersion < 13) {
			// Existing invoices read TemplateType 'Double' through the default; existing customers
			// get the same value a few lines below.
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'TemplateType' Varchar(10) DEFAULT 'Double' ");				
						
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'PONumberLabel' VARCHAR(100) DEFAULT ''");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'PONumber' VARCHAR(10) DEFAULT ''");
						
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'PrefDiagFee' FLOAT(7,2) DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'RegDiagFee' FLOAT(7,2) DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'Hvac_customer' ADD COLUMN 'TemplateType' Varchar(10) DEFAULT 'Double' ");
			
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'PONumberLabel' VARCHAR(100) DEFAULT ''");						
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsPONumber' INT(1) DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'CompletedCallPastDayNo' INT(4) DEFAULT 0");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'PastInvoiceDayNo' INT(4) DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'hvac_inv_diagnostic_fee' ADD COLUMN 'PrefDiagFee' FLOAT(7,2) DEFAULT 0");			
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'DiagSystemID' VARCHAR(250) DEFAULT ''");	
			
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'EditedByMemberName' VARCHAR(250) DEFAULT ''");	
			
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'ServiceCallTypeID' INTEGER(11)");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'IsCompletedCallSynch' TINYINT(1) DEFAULT 0");	

			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'CustomerName' VARCHAR(250) DEFAULT ''");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'PhoneNumber' VARCHAR(50) DEFAULT ''");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'LocationName' VARCHAR(250) DEFAULT ''");					
		
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'IsPastInvoiceSynch' TINYINT(1) DEFAULT 0");	
			
			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'LastSynchDateCompleted' DATETIME ");	
			
			// Copies each invoice's DiagnosticFee into both new fee columns, so existing rows keep
			// their fee under either name; a fee of 89.00 becomes PrefDiagFee 89.00 and RegDiagFee
			// 89.00. The two columns must be added above first, or this UPDATE throws.
			db.execSQL("UPDATE hvac_inv_invoice_master SET PrefDiagFee = DiagnosticFee, RegDiagFee =  DiagnosticFee");	
			// Same copy for the fee catalogue, which only received the PrefDiagFee column.
			db.execSQL("UPDATE hvac_inv_diagnostic_fee SET PrefDiagFee = DiagnosticFee");	
			
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsCalcFlatRateSavings' TINYINT(1) DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'TechnicianName' varchar(250) DEFAULT ''");	
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'TechnicianID' INTEGER(11) DEFAULT 0");	
			
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsAllowCloudSearch' TINYINT(1) DEFAULT 0");			
			
			db.execSQL("ALTER TABLE 'hvac_inv_schedule_status' ADD COLUMN 'StatusColor' VARCHAR(100) DEFAULT ''");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'NoteEditedFlag' TYNYINT DEFAULT 1");
		}
		 
		 /* ESM Tables */
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_accreditations' ("
					+ "'ID' INT(11), " 
					+ "'Description' VARCHAR(500), "
					+ "'ImageName' VARCHAR(500), "
					+ "'IsActive' TINYINT(1), "
					+ "'CreatedDate' DATETIME, "
					+ "'EditedDate' DATETIME)");
		 // Relation rows joining an AccreditationID to a PrimaryID qualified by GroupName, so the
		 // same PrimaryID value can appear under different groups.
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_accreditations_relation' ("
					+ "'ID' INT(11), " 
					+ "'PrimaryID' INT(11) DEFAULT 0, "
					+ "'GroupName' Varchar(50), "
					+ "'AccreditationID' INT(11) DEFAULT 0, "
					+ "'CreatedDate' DATETIME, "
					+ "'EditedDate' DATETIME)");	
		 // Add-on questions with a QuestionAnswer flag defaulting to 0 and IsActive defaulting to
		 // 1, each tied to a material and a material category by ID.
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_add_ons' "
					+ "('ID' INT(11),"
					+ "'QuestionName' VARCHAR(500),"
					+ "'QuestionAnswer' TINYINT(1) DEFAULT (0) ,"
					+ "'CreatedDate' DATETIME,"
					+ "'EditedDate' DATETIME,"
					+ "'IsActive' TINYINT(1) DEFAULT (1) ,"
					+ "'MaterialID' Int (11) DEFAULT (0) ,"
					+ "'MatCatID' INT(11) DEFAULT (0) )");
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_airflow_config' ("
					+ "'ID' INT(11), " 
					+ "'AirflowName' VARCHAR(250), "
					+ "'IsActive' TINYINT(1) DEFAULT 1, "
					+ "'CreatedDate' DATETIME, "
					+ "'EditedDate' DATETIME)");	
		 // Attachments identified by FileGroupName plus PrimaryID. This statement uses unquoted
		 // column names, which SQLite treats the same as the quoted names used elsewhere.
		 db.execSQL("CREATE TABLE IF NOT EXISTS esm_attachment ("
					+ "ID INT (11), "
					+ "FileGroupName VARCHAR (50), "
					+ "PrimaryID INT (11) DEFAULT (0), "
					+ "FileName VARCHAR (500), "
					+ "FileType VARCHAR (50), "
					+ "MaterialID INT (11) DEFAULT (0), "
					+ "IsDisplay TINYINT (1) DEFAULT (0), CustomFileName VARCHAR (500), 'ThumbName' Varchar(500))");
		 db.execSQL("CREATE TABLE IF NOT EXISTS esm_brand ("
					+ "ID INT (11), "
					+ "BrandName VARCHAR (250), "
					+ "IsActive TINYINT (1) DEFAULT 1, "
					+ "CreatedDate DATETIME, "
					+ "EditedDate DATETIME, "
					+ "ImageName VARCHAR (500), "
					+ "ThumbImage VARCHAR (500))");
		 // Plain link of brands to dealers, with no key, so repeated pairs are stored as separate
		 // rows.
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_brand_dealer_relation' ("
					+ "'BrandID' INT(11) DEFAULT 0, "
					+ "'DealerID' INT(11) DEFAULT 0)");		 
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_brand_equipment_relation' ("
					+ "'ID' INT(11),"
					+ "'BrandID' INT(11),"
					+ "'EquipmentID' INT(11),"
					+ "'CreatedDate' DATETIME,"
					+ "'EditedDate' DATETIME,"
					+ "'ModelID' INT(11) DEFAULT (0) )");
		 // Per-dealer prices for a brand's equipment, holding UnitCost and CustomCost side by side
		 // with an IsCustomCost flag, all defaulting to 0.
		 db.execSQL("CREATE TABLE IF NOT EXISTS esm_brand_model_dealer_relation ("
					+ "EquipID INT (11) DEFAULT 0, "
					+ "DealerID INT (11) DEFAULT 0, "
					+ "BrandID INT (11) DEFAULT 0, "
					+ "EquipTypeID INT (11) DEFAULT 0, "
					+ "UnitCost Float (7, 2) DEFAULT (0), "
					+ "CustomCost Float (7, 2) DEFAULT (0), "
					+ "IsCustomCost TINYINT (1) DEFAULT (0))");		
		 // Complete systems with outdoor, indoor and furnace equipment references, efficiency
		 // figures such as EER, SEER and HSPF, and costs. One column is named 'Furnace Model' with
		 // a space, so any query on it must quote the name.
		 db.execSQL("CREATE TABLE IF NOT EXISTS esm_complete_sys_master ("
					+ "ID Int (11) DEFAULT 0, "
					+ "SystemName Varchar (250), "
					+ "AHRINo Varchar (250), "
					+ "ModelID Int (11) DEFAULT 0, "
					+ "OutdoorEquipmentTypeID Int (11) DEFAULT 0, "
					+ "OutdoorEquipmentID Int (11) DEFAULT 0, "
					+ "IndoorEquipmentTypeID Int (11) DEFAULT 0, "
					+ "IndoorEquipmentID Int (11) DEFAULT 0, "
					+ "FurnaceEquipmentTypeID Int (11) DEFAULT 0, "
					+ "FurnaceEquipmentID Int (11) DEFAULT 0, "
					+ "ModelStatus TinyInt (1) DEFAULT 1, "
					+ "MfgType Varchar (250), "
					+ "BrandID INT (11) DEFAULT 0, "
					+ "SeriesName Varchar (250), "
					+ "OutdoorUnitMfg Varchar (100), "
					+ "OutdoorUnitModel Varchar (100), "
					+ "MixMatch Varchar (100), "
					+ "IndoorUnitModel Varchar (100), "
					+ "IndoorAirQuantity1 INT (11) DEFAULT 0, "
					+ "IndoorAirQuantity2 INT (11) DEFAULT 0, "
					+ "IndoorAirQuantity3 INT (11) DEFAULT 0, "
					+ "'Furnace Model' Varchar (100), "
					+ "CoolingCapacity INT (11) DEFAULT 0, "
					+ "EER FLOAT (4, 2) DEFAULT 0, "
					+ "SEER FLOAT (4, 2) DEFAULT 0, "
					+ "HHC INT (11) DEFAULT 0, "
					+ "HSPF FLOAT (4, 2) DEFAULT 0, "
					+ "LHC INT (11) DEFAULT 0, "
					+ "Phase INT (4) DEFAULT 0, "
					+ "ARIType Varchar (100), "
					+ "HSVTC Varchar (100), "
					+ "ExclsvlyForExport Varchar (100), "
					+ "CoolingCost FLOAT (9, 2) DEFAULT 0, "
					+ "HeatingCost FLOAT (9, 2) DEFAULT 0, "
					+ "EFTaxCredit TinyInt (1) DEFAULT 0, "
					+ "IsActive TinyInt (1) DEFAULT 1, "
					+ "Cost Float (9, 2) DEFAULT 0, "
					+ "Refrigerant Varchar (50), "
					+ "CreatedDate DATETIME, "
					+ "EditedDate DATETIME)");
		 // Dealer-specific predefined complete systems that name the outdoor, indoor and furnace
		 // equipment type and model IDs; IsSpecific, ModelName and IsDeleted are added in the
		 // blocks for versions 17, 48 and 56.
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_complete_system_pre_defined' ('ID' Int(11), "
					+ "'DealerID' Int(11) DEFAULT 0, "
					+ "'CompleteSysName' Varchar (250), "
					+ "'CSTypeID' INT(11) DEFAULT 0, "
					+ "'BrandID' INT(11) DEFAULT 0, "
					+ "'CustomerDesc' TEXT, "
					+ "'TechnicalDesc' TEXT, "
					+ "'Features' VARCHAR(500), "
					+ "'Benefits' VARCHAR(500), "
					+ "'Warranty' VARCHAR(500), "
					+ "'Brochures' VARCHAR(500), "
					+ "'ImageName' VARCHAR(500), "
					+ "'ThumbImage' VARCHAR(500), "
					+ "'OutdoorEqTypeID' INT(11) DEFAULT 0, "
					+ "'IndoorEqTypeID' INT(11) DEFAULT 0, "
					+ "'FurnaceEqTypeID' INT(11) DEFAULT 0, "
					+ "'OutdoorModelID' INT(11) DEFAULT 0, "
					+ "'IndoorModelID' INT(11) DEFAULT 0, "
					+ "'FurnaceModelID' INT(11) DEFAULT 0, "
					+ "'IsActive' TinyInt(1) DEFAULT 1, "
					+ "'CreatedDate' DATETIME, "
					+ "'EditedDate' DATETIME)");
		 // DfltGrossMarginPer, DfltNoHrsInstnCrew and DfltNoOfCrew default to -1 here and in
		 // esm_equipment_type, while esm_equip_type_margin uses 0 for the same three names;
		 // readers of these tables see different values for an unset row.
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_complete_system_type' "
					+ "('ID' INT(11),"
					+ "'CSTypeName' VARCHAR(500),"
					+ "'IndoorModelTypeID' INT(11),"
					+ "'OutdoorModelTypeID' INT(11),"
					+ "'FurnaceModelTypeID' INT(11),"
					+ "'IsGasAvailable' TINYINT(1),"
					+ "'CapacityType' TINYINT(1),"
					+ "'IsAirflowAvailable' TINYINT(1),"
					+ "'IsActive' TINYINT(1),"
					+ "'CreatedDate' DATETIME,"
					+ "'EditedDate' DATETIME,"
					+ "'DfltGrossMarginPer' FLOAT(6,4) DEFAULT (-1) ,"
					+ "'DfltNoHrsInstnCrew' FLOAT(2,0) DEFAULT (-1) ,"
					+ "'DfltNoOfCrew' FLOAT(2,0) DEFAULT (-1) )");
		 // Variants of a complete system joined through CompleteSysID, each with an AHRINo,
		 // tonnage, up to three airflow IDs and the outdoor, indoor and furnace equipment IDs.
		 // GrossMarginPer (default -1) and SysOrEquipmentName are added for version 48.
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_complete_system_variant' ('ID' INT(11),"
					+ "'CompleteSysID' INT(11) DEFAULT (0) ,"
					+ "'AHRINo' Varchar(250),"
					+ "'Tonnage' Float DEFAULT (0) ,"
					+ "'AirflowID1' INT(11) DEFAULT (0) ,"
					+ "'AirflowID2' INT(11) DEFAULT (0) ,"
					+ "'AirflowID3' INT(11) DEFAULT (0) ,"
					+ "'OutdoorEquipmentID' INT(11) DEFAULT (0) ,"
					+ "'IndoorEquipmentID' INT(11) DEFAULT (0) ,"
					+ "'FurnaceEquipmentID' INT(11) DEFAULT (0) ,"
					+ "'ModelStatus' TinyInt(1) DEFAULT (1) ,"
					+ "'MfgType' Varchar(250),"
					+ "'OutdoorUnitMfg' Varchar(100),"
					+ "'SeriesName' Varchar(250),"
					+ "'IndoorAirQuantity1' INT(11) DEFAULT (0) ,"
					+ "'IndoorAirQuantity2' INT(11) DEFAULT (0) ,"
					+ "'IndoorAirQuantity3' INT(11) DEFAULT (0) ,"
					+ "'CoolingCapacity' INT(11) DEFAULT (0) ,"
					+ "'EER' FLOAT(4,2) DEFAULT (0) ,"
					+ "'SEER' FLOAT(4,2) DEFAULT (0) ,"
					+ "'HHC' INT(11) DEFAULT (0) ,"
					+ "'HSPF' FLOAT(4,2) DEFAULT (0) ,"
					+ "'LHC' INT(11) DEFAULT (0) ,"
					+ "'Phase' INT(4) DEFAULT (0) ,"
					+ "'ARIType' Varchar(100),"
					+ "'HSVTC' Varchar(100),"
					+ "'ExclsvlyForExport' Varchar(100),"
					+ "'CoolingCost' FLOAT(9,2) DEFAULT (0) ,"
					+ "'HeatingCost' FLOAT(9,2) DEFAULT (0) ,"
					+ "'EFTaxCredit' TinyInt(1) DEFAULT (0) ,"
					+ "'Refrigerant' DATETIME,"
					+ "'EditedDate' DATETIME,"
					+ "'ProposalTitle' Varchar(500),"
					+ "'Cost' Float(9,2),"
					+ "'CreatedDate' DATETIME,"
					+ "'Dimensions' Varchar(100) DEFAULT ('') )");
		 // Records whether a dealer has selected a given model of a brand through the IsSelected
		 // flag.
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_dealer_selected_model' ("
					+ "'ID' INT(11), " 
					+ "'BrandID' INT(11), "
					+ "'ModelID' INT(11), "
					+ "'IsSelected' TINYINT(1), "
					+ "'CreatedDate' DATETIME, "
					+ "'EditedDate' DATETIME)");
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_equip_type_margin' ("
					+ "'EqTypeID' INT(11) DEFAULT 0, "
					+ "'DealerID' INT(11) DEFAULT 0, "
					+ "'DfltGrossMarginPer' FLOAT(6,4) DEFAULT 0, "
					+ "'DfltNoHrsInstnCrew' FLOAT (2,0) DEFAULT 0, "
					+ "'DfltNoOfCrew' FLOAT (2,0) DEFAULT 0)");
		 // Equipment catalogue with capacity, efficiency, electrical and size figures per model.
		 // ProposalCapacityHigh is added for version 16 and copied from CapacityHigh, fuel and
		 // tank columns for version 43, and GrossMarginPer with default -1 for version 48.
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_equipment_data' ("
					+ "'ID' INT (11),"
					+ "'EquipmentTypeID' INT (11) DEFAULT (0) ,"
					+ "'ModelID' INT (11) DEFAULT (0) ,"
					+ "'MfgName' VARCHAR (250),"
					+ "'ModelNo' VARCHAR (250),"
					+ "'AHRICertRefNo' VARCHAR (150),"
					+ "'CapacityHigh' Float DEFAULT (0) ,"
					+ "'CapacityLow' Float DEFAULT (0) ,"
					+ "'ManufacturedHousing' VARCHAR (250),"
					+ "'FuelType' VARCHAR (150),"
					+ "'Tonnage' Float (5, 2) DEFAULT (0) ,"
					+ "'FurnaceType' VARCHAR (150),"
					+ "'EERHigh' Float DEFAULT (0) ,"
					+ "'EERLow' Float DEFAULT (0) ,"
					+ "'SEERHigh' Float DEFAULT (0) ,"
					+ "'SEERLow' Float DEFAULT (0) ,"
					+ "'AirflowID1' INT (11) DEFAULT (0) ,"
					+ "'AirflowID2' INT (11) DEFAULT (0) ,"
					+ "'AirflowID3' INT (11) DEFAULT (0) ,"
					+ "'IEER' Float DEFAULT (0) ,"
					+ "'InputRating' INT (11) DEFAULT (0) ,"
					+ "'OPHeatingCP' INT (11) DEFAULT (0) ,"
					+ "'Phase' Varchar (100),"
					+ "'AFUE' INT (11) DEFAULT (0) ,"
					+ "'LiquidLineSize' Varchar (100),"
					+ "'EF' INT (11) DEFAULT (0) ,"
					+ "'SuctionSize' Varchar (100),"
					+ "'EAE' INT (11) DEFAULT (0) ,"
					+ "'Volts' Float DEFAULT (0) ,"
					+ "'PE' INT (11) DEFAULT (0) ,"
					+ "'Hz' Float DEFAULT (0) ,"
					+ "'Motor' VARCHAR (100),"
					+ "'BasicModel' VARCHAR (150),"
					+ "'MinFuse' Float DEFAULT (0) ,"
					+ "'MaxFuse' Float DEFAULT (0) ,"
					+ "'ElecCommMotor' VARCHAR (150),"
					+ "'DbRating' Float DEFAULT (0) ,"
					+ "'CFM' Float DEFAULT (0) ,"
					+ "'PadSize' Float DEFAULT (0) ,"
					+ "'SupplySize' VARCHAR (50),"
					+ "'HeatingRatingHigh' Float DEFAULT (0) ,"
					+ "'HeatingRatingLow' Float DEFAULT (0) ,"
					+ "'ReturnSize' VARCHAR (50),"
					+ "'EligibleTaxCredit' TINYINT (1) DEFAULT (0) ,"
					+ "'WholesalePartNo' Varchar (250),"
					+ "'Dimension' Varchar (100),"
					+ "'Refrigerant' VARCHAR (100, 0) DEFAULT (0) ,"
					+ "'Cost' Float (7, 2) DEFAULT (0) ,"
					+ "'ProposalTitle' Varchar (500),"
					+ "'IsActive' TINYINT (1) DEFAULT (0) ,"
					+ "'CreatedDate' DATETIME,"
					+ "'EditedDate' DATETIME)");
		 // Per-dealer equipment cost keyed by EqupID and DealerID, with Cost defaulting to 0.
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_equipment_dealer_relation' ('EqupID' INT(11) DEFAULT 0, "
					+ "'DealerID' INT(11) DEFAULT 0, "
					+ "'Cost' Float (7,2) DEFAULT 0)");		
		 // Equipment types with default margin and crew values of -1, image names, gas and airflow
		 // flags and a TableFields text column. The version 48 block adds installer type and
		 // sublabor cost, and the version 53 block adds P3EquipTypePID.
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_equipment_type' ('ID' INT (11),"
					+ "'EqTypenName' INT (11) DEFAULT (0) ,"
					+ "'IsActive' TINYINT (1) DEFAULT (1) ,"
					+ "'DfltGrossMarginPer' FLOAT (6, 4) DEFAULT (-1) ,"
					+ "'DfltNoHrsInstnCrew' FLOAT (2, 0) DEFAULT (-1) ,"
					+ "'DfltNoOfCrew' FLOAT (2, 0) DEFAULT (-1) ,"
					+ "'ImageName' VARCHAR (500),"
					+ "'ThumbImage' VARCHAR (500),"
					+ "'IsGasAvailable' TINYINT (1) DEFAULT (0) ,"
					+ "'CapacityType' VARCHAR (100),"
					+ "'IsAirflowAvailable' TINYINT (1) DEFAULT (1) ,"
					+ "'TableFields' VARCHAR (500),"
					+ "'CreatedDate' DATETIME,"
					+ "'EditedDate' DATETIME)");	
		 
		 // A dealer's chosen finance company, program and option combination, each by ID, with an
		 // IsDefault flag defaulting to 0.
		 db.execSQL("CREATE TABLE IF NOT EXISTS esm_finance_dealer_specific ("
					+ "CompID Int (11) DEFAULT 0, "
					+ "ProgID Int (11) DEFAULT 0, "
					+ "OptionID Int (11) DEFAULT 0, "
					+ "DealerID Int (11) DEFAULT 0, "
					+ "IsDefault TINYINT (1) DEFAULT (0))");
		 db.execSQL("CREATE TABLE IF NOT EXISTS esm_financing_company (ID INT (11), "
					+ "CompanyName VARCHAR (500), IsActive TINYINT (1) DEFAULT 1, CompURL Varchar (2000), CreatedDate DATETIME, EditedDate DATETIME)");
		 // Finance options under a company and program, with InterestRate, the monthly payment
		 // factor MthlyPaymtCalc declared with six decimals, DealerCost and an IsDefault flag; the
		 // version 46 block adds IsRepairFinanceDefault.
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_financing_option' ('ID' INT(11),"
					+ " 'CompID' INT(11) DEFAULT 0, 'ProgramID' INT(11) DEFAULT 0, "
					+ "'OptionName' VARCHAR(250), 'Term' VARCHAR(250), "
					+ "'ProductCode' VARCHAR(250), 'InterestRate' FLOAT(5,2) DEFAULT 0, "
					+ "'MthlyPaymtCalc' FLOAT(7,6) DEFAULT 0, 'DealerCost' FLOAT(5,2), "
					+ "'IsActive' TINYINT(1) DEFAULT 1, 'CreatedDate' DATETIME, 'EditedDate' DATETIME, 'IsDefault' TINYINT(1) DEFAULT 0)");
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_financing_program' ("
					+ "'ID' INT(11), "
					+ "'ProgramName' VARCHAR(250), "
					+ "'CompID' INT(11) DEFAULT 0, "
					+ "'IsActive' TINYINT(1) DEFAULT 1, "
					+ "'CreatedDate' DATETIME, "
					+ "'EditedDate' DATETIME)");	
		 // Incentives with a name, expiry date and value per equipment type.
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_incentives' ('ID' Int(11), "
					+ "'IncentiveName' Varchar (500), "
					+ "'IncentiveExpDate' DATETIME, "
					+ "'EquipmentTypeID' Float (7,2) DEFAULT 0, "
					+ "'IncentiveValue' Int(11), "
					+ "'CreatedDate' DATETIME, 'EditedDate' DATETIME)");
		 // Materials per equipment type and material category with Qty defaulting to 1 and
		 // isPreSelected to 0. IsSysOrEquipment, NOT NULL with default 1, and IsCostOrPrice are
		 // added for versions 16 and 48.
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_material' ("
					+ "'EqTypeID' INT(11) DEFAULT 0, "
					+ "'MatCatID' INT(11) DEFAULT 0, "
					+ "'MatID' INT(11) DEFAULT 0, "
					+ "'MaterialName' Varchar(250), "
					+ "'Description' Varchar(500), "
					+ "'Qty' Int(4) DEFAULT 1, "
					+ "'UnitCost' Float(7,2), "
					+ "'IsActive' TinyInt(1) DEFAULT 0, "
					+ "'isPreSelected' TinyInt(1) DEFAULT 0, "
					+ "'MfgPartNo' Varchar(250), "
					+ "'WholesalePartNo' Varchar(250), "
					+ "'CreatedDate' DATETIME, "
					+ "'EditedDate' DATETIME)");
		 // Material categories with IsActive defaulting to 1 and OrderNo and OptionToAdd
		 // defaulting to 0.
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_material_category' ("
					+ "'ID' INT(11), " 
					+ "'CategoryName' VARCHAR(250), "
					+ "'IsActive' TINYINT(1) DEFAULT 1, "
					+ "'OrderNo' TINYINT(4) DEFAULT 0, "
					+ "'OptionToAdd' TINYINT(1) DEFAULT 0, "
					+ "'CreatedDate' DATETIME, "
					+ "'EditedDate' DATETIME)");	
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_material_support_files' "
					+ "('ID' INT (11), "
					+ "'FileName' Varchar (500), "
					+ "'FileType' Varchar (50), "
					+ "'MaterialID' Int (11) DEFAULT 0)");
		 
		 // Models under a brand with descriptive text columns; Benefits defaults to empty text and
		 // EqTypeID to 0, and IsDeleted is added for version 56.
		 db.execSQL("CREATE TABLE IF NOT EXISTS esm_model (ID INT (11), "
					+ "BrandID INT (11) DEFAULT 0, "
					+ "ModelName VARCHAR (250), "
					+ "IsActive TINYINT (1) DEFAULT 1, "
					+ "EditedDate DATETIME, "
					+ "CustomerDesc TEXT, "
					+ "TechnicalDesc TEXT, "
					+ "Features VARCHAR (500), "
					+ "Warranty VARCHAR (500), "
					+ "Accreditations VARCHAR (500), "
					+ "Refrigerant VARCHAR (500), "
					+ "Brochures VARCHAR (500), "
					+ "ImageName VARCHAR (500), "
					+ "ThumbImage VARCHAR (500), "
					+ "Benefits VARCHAR (500) DEFAULT '', "
					+ "EqTypeID INT (11) DEFAULT (0))");
		 
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_model_accreditations' (" 
					+ "'ID' INT(11), "
					+ "'ModelID' INT(11), "
					+ "'AccreditationID' INT(11), "
					+ "'CreatedDate' DATETIME, "
					+ "'EditedDate' DATETIME)");	
		 
		 db.execSQL("CREATE TABLE IF NOT EXISTS esm_post_checklist (ID INT (11), "
					+ "NAME VARCHAR (250), "
					+ "Notes TEXT, "
					+ "CreatedDate DATETIME, "
					+ "EditedDate DATETIME)");
		 // Delete log with three FieldName and PrimaryID pairs, so one row can identify a deleted
		 // record by up to three key fields; WebSynchFlag defaults to 0.
		 db.execSQL("CREATE TABLE IF NOT EXISTS esm_delete_tbl_log ("
					+ " DeviceResponseID VARCHAR (250) DEFAULT (''), "
					+ "TableName VARCHAR (250) DEFAULT (''), "
					+ "FieldName1 VARCHAR (250) DEFAULT (''), "
					+ "FieldName2 VARCHAR (250) DEFAULT (''), "
					+ "FieldName3 VARCHAR (250) DEFAULT (''), "
					+ "PrimaryID1 VARCHAR (250) DEFAULT (''), "
					+ "PrimaryID2 VARCHAR (250) DEFAULT (''), "
					+ "PrimaryID3 VARCHAR (250) DEFAULT (''), "
					+ "DeletedDate DATETIME, " + "WebSynchFlag TINYINT (1) DEFAULT (0) )");
		 
		 // Add-on answers per proposal, addressed both by numeric PropPID and by text ProposalID,
		 // while PropAddOnPID and PropAddOnID identify the row itself. The same pairing of a
		 // numeric PID with a text ID recurs in the proposal tables below.
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_proposal_add_ons' ('DealerID' Int (11) DEFAULT 0, "
					+ "'TechnicianID' Int (11) DEFAULT 0, "
					+ "'AddOnsID' Int (11) DEFAULT 0, "
					+ "'QuestionName' Varchar (500), "
					+ "'CategoryID' Int (11) DEFAULT 0, "
					+ "'MaterialID' Int (11) DEFAULT 0, "
					+ "'QuestionAnswer' TinyInt (1) DEFAULT 0, "
					+ "'PropPID' Int (11) DEFAULT 0, "
					+ "'ProposalID' Varchar (100), "
					+ "'EditedDateForSync' DATETIME, "
					+ "'CreatedDate' DATETIME, "
					+ "'EditedDate' DATETIME, "
					+ "'MaterialName' Varchar(250), "
					+ "'SynchStatus' TinyInt (1) DEFAULT 0, "
					+ "'PropAddOnPID' Int (11), "
					+ "'PropAddOnID' Varchar (100), "
					+ "'Qty' Float(5,2) DEFAULT 0, "
					+ "'Cost' Float(7,2) DEFAULT 0,  "
					+ "'IsDeclined' TinyInt (1) DEFAULT 0)");	
		 
		 // Incentives copied onto a proposal with their name, expiry, equipment type and value,
		 // plus SynchStatus defaulting to 0.
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_proposal_incentives' ("
					+ "'IncentivePID' Int (11) DEFAULT 0, "
					+ "'IncentiveID' Varchar (100) DEFAULT '', "
					+ "'DealerID' Int (11) DEFAULT 0, "
					+ "'TechnicianID' Int (11) DEFAULT 0, "
					+ "'PropPID' Int (11), "
					+ "'ProposalID' Varchar (100) DEFAULT '', "
					+ "'IncentiveName' Varchar (500) DEFAULT '', "
					+ "'IncentiveExpDate' DateTime, "
					+ "'EquipmentTypeID' Int (11) DEFAULT 0, "
					+ "'EquipmentTypeName' Varchar (250) DEFAULT '', "
					+ "'IncentiveValue' Float (7,2), "
					+ "'EditedDateForSync' DateTime, "
					+ "'CreatedDate' DateTime, "
					+ "'EditedDate' DateTime, "
					+ "'SynchStatus' TinyInt (1) DEFAULT 0)");
		 // Proposal header with customer, billing and service addresses copied into the row,
		 // pricing rates, status and follow-up fields. ProposalCurrentStep defaults to -1 and
		 // DesiredInstDate to NULL, and blocks from version 17 onward add many columns here.
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_proposal_master' ("
					+"'PropPID' Int (11),"
					+"'ProposalID' Varchar (100),"
					+"'DealerID' Int (11) DEFAULT (0) ,"
					+ "'TechnicianID' Int (11) DEFAULT (0) ,"
					+ "'TechnicianName' Varchar (250),"
					+ "'ProposalNumber' Varchar (20),"
					+ "'IsSysOrEquipment' TinyInt (1) DEFAULT (1) ,"
					+ "'SysOrEquipmentTypeID' INTEGER (11) DEFAULT (0) ,"
					+ "'SysOrEquipmentID' INTEGER (11) DEFAULT (0) ,"
					+ "'BrandID' Int (11) DEFAULT (0) ,"
					+ "'AirflowID1' Int (11) DEFAULT (0) ,"
					+ "'AirflowID2' Int (11) DEFAULT (0) ,"
					+ "'AirflowID3' Int (11) DEFAULT (0) ,"
					+ "'NoOfOptions' Int (4) DEFAULT (0) ,"
					+ "'IsDimensionsAcceptable' TinyInt (1) DEFAULT (0) ,"
					+ "'NoOfPeopleNeeded' Float (5, 2) DEFAULT (0) ,"
					+ "'NoOfHrsNeeded' Float (5, 2) DEFAULT (0) ,"
					+ "'SaveAsTemplate' TinyInt (1) DEFAULT (0) ,"
					+ "'TemplateName' Varchar (100),"
					+ "'DesiredInstDate' DateTime DEFAULT (NULL) ,"
					+ "'ProposalDate' Varchar (250),"
					+ "'CusPID' Int (11) DEFAULT (0) ,"
					+ "'CustomerID' Varchar (100),"
					+ "'CustomerName' Varchar (250),"
					+ "'BillingLocPID' Int (11) DEFAULT (0) ,"
					+ "'BillingLocationID' Varchar (100),"
					+ "'ServLocPID' Int (11) DEFAULT (0) ,"
					+ "'ServiceLocationID' Varchar (100),"
					+ "'CusPhoneNo' Varchar (100),"
					+ "'CusEmailAddress' Varchar (100),"
					+ "'BillingLocName' Varchar (250),"
					+ "'BillingAddress1' Varchar (250),"
					+ "'BillingAddress2' Varchar (250),"
					+ "'BillingCity' Varchar (100),"
					+ "'BillingState' Varchar (100),"
					+ "'BillingZip' Varchar (10),"
					+ "'ServiceLocName' Varchar (250),"
					+ "'ServiceAddress1' Varchar (250),"
					+ "'ServiceAddress2' Varchar (250),"
					+ "'ServiceCity' Varchar (100),"
					+ "'ServiceState' Varchar (100),"
					+ "'ServiceZip' Varchar (10),"
					+ "'ProposalAmount' Float (9, 2) DEFAULT (0) ,"
					+ "'ProposalProbability' Int (2) DEFAULT (0) ,"
					+ "'ProposalStatus' Varchar (50),"
					+ "'NextFollowupDate' Datetime,"
					+ "'Notes' text,"
					+ "'ListPriceMarkupPer' FLOAT (6, 4) DEFAULT (0) ,"
					+ "'WarrantyReserveRate' FLOAT (6, 4) DEFAULT (0) ,"
					+ "'ESMSalesTaxRate' FLOAT (6, 4) DEFAULT (0) ,"
					+ "'InstGroupBaseRatePerHour' FLOAT (7, 2) DEFAULT (0) ,"
					+ "'UpdatePricePercentage' Float (7, 2) DEFAULT (0) ,"
					+ "'PostCheckListNote' Text,"
					+ "'ProposalSignature' Varchar (500),"
					+ "'ProposalCurrentStep' Int (2) DEFAULT (- 1) ,"
					+ "'MaterialListNotes' Varchar (1000),"
					+ "'CreatedByID' int (11) DEFAULT (0) ,"
					+ "'EditedByID' int (11) DEFAULT (0) ,"
					+ "'SynchStatus' TinyInt (1) DEFAULT (0) ,"
					+ "'CreatedDate' Datetime,"
					+ "'EditedDate' Datetime,"
					+ "'IsGasAvailable' TinyInt(1) DEFAULT (0) ,"
					+ "'CapacityType' VARCHAR(25), 'CapacityLow' Float (5,2) DEFAULT 0, "
					+ "'CapacityHigh' Float (5,2) DEFAULT 0, "
					+ "'IsAccept' TinyInt (1) DEFAULT 0, "
					+ "'AcceptedDate' Datetime)");
		 // Materials chosen for a proposal option, joined through PropOptionPID and
		 // ProposalOptionID and grouped by MaterialGroupID, with Cost and Quantity defaulting to
		 // 0.
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_proposal_materials' ('DealerID' Int (11) DEFAULT 0, "
					+ "'TechnicianID' Int (11) DEFAULT 0, "
					+ "'PropPID' Int (11), "
					+ "'ProposalID' Varchar (100), "
					+ "'EquipmentTypeID' Int (11) DEFAULT 0, "
					+ "'EqupmentTypeName' Varchar (100), "
					+ "'MaterialGroupID' Int (11) DEFAULT 0, "
					+ "'MaterialGroupName' Varchar (250), "
					+ "'MaterialID' Int (11) DEFAULT 0, "
					+ "'MaterialName' Varchar (250), "
					+ "'IsAddedNew' TinyInt (1) DEFAULT 0, "
					+ "'Cost' Float (7,2) DEFAULT 0, "
					+ "'Quantity' Flaot (5,2) DEFAULT 0, "
					+ "'PropOptionPID' Int (11) DEFAULT 0, "
					+ "'ProposalOptionID' Varchar (100), "
					+ "'EditedDateForSync' DATETIME, "
					+ "'CreatedDate' DATETIME, "
					+ "'EditedDate' DATETIME, "
					+ "'SynchStatus' TinyInt (1) DEFAULT 0, "
					+ "'PropMatPID' Int (11), "
					+ "'PropMatID' Varchar (100), "
					+ "'Description' Varchar(500) DEFAULT '', "
					+ "'IsDeclined' TinyInt (1) DEFAULT 0)");
		 // Dated notes on a proposal with a follow-up date column and SynchStatus defaulting to 0.
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_proposal_notes' ("
					+ "'NotesPID' Int (11) DEFAULT 0, "
					+ "'NotesID' Varchar (100), "
					+ "'DealerID' Int (11) DEFAULT 0, "
					+ "'TechnicianID' Int (11) DEFAULT 0, "
					+ "'PropPID' Int (11), "
					+ "'ProposalID' Varchar (100), "
					+ "'Notes' Varchar (1000), "
					+ "'FolllowUpDate' DateTime, "
					+ "'EditedDateForSync' DateTime, "
					+ "'CreatedDate' DateTime, "
					+ "'EditedDate' DateTime, "
					+ "'SynchStatus' TinyInt (1) DEFAULT 0)");
		 
		 // Discounts attached to a proposal option, with type, description and amount; IsDeclined
		 // defaults to 0.
		 db.execSQL("CREATE TABLE IF NOT EXISTS  'esm_proposal_option_discount' ('DealerID' Int (11), "
					+ "'TechnicianID' Int (11), "
					+ "'OptionPID' Int (11) DEFAULT 0, "
					+ "'OptionID' Varchar (100), "
					+ "'DiscType' Varchar (50), "
					+ "'DiscDesc' Varchar (250), "
					+ "'DiscAmount' Float (7,2) DEFAULT 0, "
					+ "'EditedDateForSync' DATETIME, "
					+ "'CreatedDate' DATETIME, "
					+ "'EditedDate' DATETIME, "
					+ "'SynchStatus' TinyInt (1) DEFAULT 0, "
					+ "'PropDiscPID' Int (11), "
					+ "'PropDiscID' Varchar (100), "
					+ "'IsDeclined' TinyInt (1) DEFAULT 0)");
		 
		 // Rebates copied onto a proposal option, keeping the rebate's brand, model, performance
		 // level and validity dates. The version 54 block adds a FLOAT RebatePerflevelValueNew and
		 // copies the integer RebatePerflevelValue into it.
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_proposal_option_rebate' ("
					+ "'DealerID' Int (11), "
					+ "'TechnicianID' Int (11), "
					+ "'RebateName' Varchar (250), "
					+ "'RebateDesc' Varchar (500), "
					+ "'RebateBrandID' Int (11) DEFAULT 0, "
					+ "'RebateModelID' Int (11) DEFAULT 0, "
					+ "'RebatePerflevel' Varchar (150), "
					+ "'RebatePerflevelValue' Int (11) DEFAULT 0, "
					+ "'RebateStartDate' Datetime, "
					+ "'RebateEndDate' Datetime, "
					+ "'RebateDiscAmount' Float (7,2), "
					+ "'PropPID' Int (11), "
					+ "'ProposalID' Varchar (100), "
					+ "'PropOptionPID' Int(11) DEFAULT 0, "
					+ "'ProposalOptionID' Varchar (100), "
					+ "'EditedDateForSync' DATETIME, "
					+ "'CreatedDate' DATETIME, "
					+ "'EditedDate' DATETIME, "
					+ "'SynchStatus' TinyInt (1) DEFAULT 0, "
					+ "'PropRebatePID' Int (11), "
					+ "'PropRebateID' Varchar (100), "
					+ "'EquipmentTypeID' Int (11) DEFAULT 0, "
					+ "'EqupmentTypeName' Varchar (100), "
					+ "'IsDeclined' TinyInt (1) DEFAULT 0)");
		 // Options of a proposal holding package, brand and model, copied marketing text, cost,
		 // finance choice and airflow data; IsSelected defaults to 0. Many later blocks add
		 // columns here, including pricing overrides, expiry date and per-option rates.
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_proposal_options' ("
					+"'OptionPID' Int (11) DEFAULT (0) ,"
					+"'OptionID' Varchar (100),"
					+"'PropPID' Int (11),"
					+"'ProposalID' Varchar (100),"
					+"'DealerID' Int (11) DEFAULT (0) ,"
					+"'TechnicianID' Int (11) DEFAULT (0) ,"
					+"'Package' Varchar (100),"
					+"'BrandID' Int (11),"
					+"'BrandName' Varchar (100),"
					+"'ModelID' Int (11) DEFAULT (0) ,"
					+"'ModelName' Varchar (100) DEFAULT (NULL) ,"
					+"'Features' VARCHAR (500) DEFAULT ('') ,"
					+"'Benefits' VARCHAR (500) DEFAULT ('') ,"
					+"'Warranty' VARCHAR (500) DEFAULT ('') ,"
					+"'Accreditations' VARCHAR (500) DEFAULT ('') ,"
					+"'Brochures' VARCHAR (500) DEFAULT ('') ,"
					+"'SEEROrAFU' FLOAT DEFAULT (0) ,"
					+"'Dimensions' Varchar (100),"
					+"'EquipOrCompSysCost' FLOAT (7, 2) DEFAULT (0) ,"
					+"'ProposalPicture' Varchar (500),"
					+"'ProposalDesc' Varchar (500),"
					+"'StarRate' Float(3,2) DEFAULT (0) ,"
					+"'FinanceCompID' Int (11) DEFAULT (0) ,"
					+"'FinanceCompName' Varchar (150),"
					+"'FinanceProgID' Int (11) DEFAULT (0) ,"
					+"'FinanceProgName' Varchar (150),"
					+"'FinanceOptionID' Int (11) DEFAULT (0) ,"
					+"'FinanceOptionName' Varchar (150),"
					+"'FinanceTerm' Varchar (250),"
					+"'FinanceProductCode' Varchar (250),"
					+"'FinanceInterestRate' Float (5, 2) DEFAULT (0) ,"
					+"'FinanceMthlyPaymtCalc' Float (7, 6) DEFAULT (0) ,"
					+"'FinanceDealerCost' Float (5, 2) DEFAULT (0) ,"
					+"'IsSelected' TinyInt (1) DEFAULT (0) ,"
					+"'ProposalTitle' VARCHAR (250) DEFAULT ('') ,"
					+"'SynchStatus' TINYINT (1) DEFAULT (0) ,"
					+"'CreatedDate' DATETIME,"
					+"'EditedDate' DATETIME,"
					+"'IsSysOrEquipment' TINYINT DEFAULT (1) ,"
					+"'SysOrEquipmentTypeID' INT (11) DEFAULT (0) ,"
					+"'SysOrEquipmentTypeName' VARCHAR (100),"
					+"'IsGasAvailFurnace' TINYINT (0) DEFAULT (0) ,"
					+"'GrossMarginPer' FLOAT (6, 4) DEFAULT (0) ,"
					+"'NoHrsInstnCrew' FLOAT (2, 0) DEFAULT (0) ,"
					+"'NoOfCrew' Float (2, 0) DEFAULT (0) ,"
					+"'AirflowID1' INT (11) DEFAULT (0) ,"
					+"'AirflowID2' INT (11) DEFAULT (0) ,"
					+"'AirflowID3' INT (11) DEFAULT (0) ,"
					+"'AirflowName1' VARCHAR (100),"
					+"'AirflowName2' VARCHAR (100),"
					+"'AirflowName3' VARCHAR (100),"
					+"'SysOrEquipmentID' INT (11) DEFAULT (0) ,"
					+"'SysOrEquipmentName' VARCHAR (250),"
					+"'ModelNumber' VARCHAR (100),"
					+"'AHRINo' VARCHAR (100),"
					+"'CapacityType' Varchar(10),"
					+"'CapacityHigh' Float (5,2) DEFAULT (0) ,"
					+"'CapacityLow' Float (5,2) DEFAULT (0) ,"
					+"'IsAirflowAvailable' TINYINT(1) DEFAULT (1) , 'CompEquipmentTypes' VARCHAR(700))");
		 // Package names per dealer and OptionNo, held in seven fixed PackageName columns.
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_proposal_package_name' ('ID' Int (11), "
					+ "'DealerID' Int (11), "
					+ "'OptionNo' Int (4), "
					+ "'PackageName1' Varchar (250), "
					+ "'PackageName2' Varchar (250), "
					+ "'PackageName3' Varchar (250), "
					+ "'PackageName4' Varchar (250), "
					+ "'PackageName5' Varchar (250), "
					+ "'PackageName6' Varchar (250), "
					+ "'PackageName7' Varchar (250), "
					+ "'CreatedDate' DATETIME, 'EditedDate' DATETIME)");
		 
		 // Payments on a proposal, with card and check fields side by side and down-payment and
		 // finance flags defaulting to 0; the version 27 block adds a signature sync flag seeded
		 // from SynchStatus.
		 db.execSQL("CREATE TABLE IF NOT EXISTS esm_proposal_payment ( ID INT (11) DEFAULT 0, "
					+ "PaymentID VARCHAR (100), "
					+ "DealerID INT (11) DEFAULT 0, "
					+ "TechnicianID INT (11) DEFAULT 0, "
					+ "PropPID INT (11), "
					+ "ProposalID VARCHAR (100), "
					+ "PaymentMethod VARCHAR (100), "
					+ "CardType VARCHAR (50), "
					+ "CreditCardName VARCHAR (100), "
					+ "CreditCardNo VARCHAR (20), "
					+ "CreditCardExpMonth VARCHAR (10), "
					+ "CreditCardExpYear VARCHAR (10), "
					+ "CreditCardCVVNo VARCHAR (10), "
					+ "CreditCardSignature VARCHAR (250), "
					+ "CheckBankName VARCHAR (250), "
					+ "CheckNo VARCHAR (50), "
					+ "CheckDate DATETIME, "
					+ "CreditCardWebReferenceID VARCHAR (250), "
					+ "Comments TEXT, "
					+ "IsDownPayment TINYINT (1) DEFAULT 0, "
					+ "IsFinance TINYINT (1) DEFAULT 0, "
					+ "DownPaymentAmount FLOAT (9, 2) DEFAULT 0, "
					+ "CollectedBy VARCHAR (100), "
					+ "AuthorizationCode VARCHAR (50), "
					+ "CreatedDate DATETIME, "
					+ "EditedDate DATETIME, "
					+ "SynchStatus TINYINT (1) DEFAULT 0 )"
					);
				
		 
		 // Post-installation checklist entries copied onto a proposal, each with its own
		 // PropCheckListPID and PropCheckListID.
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_proposal_post_checklist' ("
					+ "'DealerID' Int(11) DEFAULT 0, "
					+ "'TechnicianID' Int(11) DEFAULT 0, "
					+ "'PropPID' Int(11), "
					+ "'ProposalID' Varchar(100), "
					+ "'ChecklistID' Int(11), "
					+ "'Name' Varchar(250), "
					+ "'Notes' Text, "
					+ "'SynchStatus' TinyInt (1) DEFAULT 0, "
					+ "'CreatedDate' DateTime, "
					+ "'EditedDate' DateTime, "
					+ "'PropCheckListPID' Int (11), "
					+ "'PropCheckListID' Varchar (100))");
		 
		 // Files attached to a proposal's post-installation checklist, with stored and custom file
		 // names.
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_proposal_post_checklist_files' ("
					+ "'DealerID' Int(11) DEFAULT 0, "
					+ "'TechnicianID' Int(11) DEFAULT 0, "
					+ "'PropPID' Int(11), "
					+ "'ProposalID' Varchar(100), "
					+ "'filename' Varchar(500), "
					+ "'customfilename' Varchar (500), "
					+ "'SynchStatus' TinyInt (1) DEFAULT 0, "
					+ "'EditedDateForSync' DateTime, "
					+ "'CreatedDate' DateTime, "
					+ "'EditedDate' DateTime, "
					+ "'PropCheckListFilePID' Int (11), "
					+ "'PropCheckListFileID' Varchar (100))");
		 
		 // Rebate catalogue with an integer PerflevelValue; the version 54 block adds a FLOAT
		 // PerflevelValueNew and copies the integer into it, and version 55 adds IsSysOrEquipment.
		 db.execSQL("CREATE TABLE IF NOT EXISTS esm_rebate (ID INT (11), "
					+ "RebateName VARCHAR (250), "
					+ "Description Varchar (500), "
					+ "BrandID INT (11) DEFAULT 0, "
					+ "ModelID INT (11) DEFAULT 0, "
					+ "Perflevel VARCHAR (150), "
					+ "PerflevelValue INT (11) DEFAULT 0, "
					+ "StartDate DATETIME, "
					+ "EndDate DATETIME, "
					+ "DiscAmount FLOAT (9, 2), "
					+ "IsActive TINYINT (1) DEFAULT 1, "
					+ "CreatedDate DATETIME, "
					+ "EditedDate DATETIME, "
					+ "IsDisplay TinyInt (1) DEFAULT 1)");
		 
		 // Template header mirroring the sizing, airflow and crew fields of esm_proposal_master,
		 // keyed by TempPID and TemplateID; IsGasAvailable defaults to 0.
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_template_master' ("
					+ "'TempPID' Int(11),"
					+ "'TemplateID' Varchar(100),"
					+ "'DealerID' Int(11) DEFAULT (0) ,"
					+ "'TechnicianID' Int(11) DEFAULT (0) ,"
					+ "'TechnicianName' Varchar(250),"
					+ "'ProposalNumber' Varchar(20),"
					+ "'IsSysOrEquipment' TinyInt(1) DEFAULT (1) ,"
					+ "'SysOrEquipmentTypeID' Int(11) DEFAULT (0) ,"
					+ "'BrandID' Int(11) DEFAULT (0) ,"
					+ "'CapacityType' VARCHAR(25),"
					+ "'CapacityHigh' Float(5,2) DEFAULT (0) ,"
					+ "'CapacityLow' Float(5,2) DEFAULT (0) ,"
					+ "'AirflowID1' Int(11),"
					+ "'AirflowID2' Int(11),"
					+ "'AirflowID3' Int(11),"
					+ "'NoOfOptions' Int(4) DEFAULT (0) ,"
					+ "'IsDimensionsAcceptable' TinyInt(1) DEFAULT (0) ,"
					+ "'NoOfPeopleNeeded' Float(5,2) DEFAULT (0) ,"
					+ "'NoOfHrsNeeded' Float(5,2) DEFAULT (0) ,"
					+ "'SaveAsTemplate' TinyInt(1) DEFAULT (0) ,"
					+ "'TemplateName' Varchar(100),"
					+ "'DesiredInstDate' DateTime,"
					+ "'TemplateDate' DateTime,"
					+ "'CreatedByID' int(11) DEFAULT (0) ,"
					+ "'EditedByID' int(11) DEFAULT (0) ,"
					+ "'SynchStatus' TinyInt (1) DEFAULT (0) ,"
					+ "'CreatedDate' Datetime,"
					+ "'EditedDate' Datetime, 'IsGasAvailable' TinyInt (1) DEFAULT 0)");
		 // Materials of a template option, mirroring esm_proposal_materials but keyed by TempPID,
		 // TemplateID, OptionPID and OptionID.
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_template_materials' ('TempMatPID' Int (11), "
					+ "'TempMatID' Varchar(100), "
					+ "'DealerID' Int(11) DEFAULT 0, "
					+ "'TechnicianID' Int(11) DEFAULT 0, "
					+ "'TempPID' Int(11) DEFAULT 0, "
					+ "'TemplateID' Varchar(100), "
					+ "'OptionPID' Int(11) DEFAULT 0, "
					+ "'OptionID' Varchar(100), "
					+ "'EquipmentTypeID' Int(11) DEFAULT 0, "
					+ "'EqupmentTypeName' Varchar(100), "
					+ "'MaterialGroupID' Int(11) DEFAULT 0, "
					+ "'MaterialGroupName' Varchar(250), "
					+ "'MaterialID' Int(11) DEFAULT 0, "
					+ "'MaterialName' Varchar(250), "
					+ "'IsAddedNew' TinyInt(1) DEFAULT 0, "
					+ "'Cost' Float(7,2) DEFAULT 0, "
					+ "'Quantity' Flaot(5,2) DEFAULT 0, "
					+ "'SynchStatus' TinyInt(1) DEFAULT 0, "
					+ "'CreatedDate' DATETIME, "
					+ "'EditedDate' DATETIME, "
					+ "'Description' Varchar(500) DEFAULT '', "
					+ "'IsDeclined' TinyInt (1) DEFAULT 0)");
		 // Options of a template, mirroring esm_proposal_options' package, model, cost and airflow
		 // columns; later blocks add the same columns to both tables side by side.
		 db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_template_options' ("
					+ "'OptionPID' Int(11) DEFAULT (0) ,"
					+ "'OptionID' Varchar(100),"
					+ "'TempPID' Int(11) DEFAULT (0) ,"
					+ "'TemplateID' Varchar(100),"
					+ "'DealerID' Int(11) DEFAULT (0) ,"
					+ "'TechnicianID' Int(11) DEFAULT (0) ,"
					+ "'Package' Varchar(100),"
					+ "'BrandID' Int(11),"
					+ "'BrandName' Varchar(100),"
					+ "'IsSysOrEquipment' TinyInt(1) DEFAULT (1) ,"
					+ "'SysOrEquipmentTypeID' Int(11) DEFAULT (0) ,"
					+ "'SysOrEquipmentTypeName' Varchar(100),"
					+ "'IsGasAvailFurnace' TinyInt(1) DEFAULT (0) ,"
					+ "'GrossMarginPer' FLOAT(6,4) DEFAULT (0) ,"
					+ "'NoHrsInstnCrew' FLOAT(2,0) DEFAULT (0) ,"
					+ "'NoOfCrew' FLOAT(2,0) DEFAULT (0) ,"
					+ "'AirflowID1' Int(11) DEFAULT (0) ,"
					+ "'AirflowID2' Int(11) DEFAULT (0) ,"
					+ "'AirflowID3' Int(11) DEFAULT (0) ,"
					+ "'AirflowName1' Varchar(100),"
					+ "'CapacityType' VARCHAR(25),"
					+ "'CapacityHigh' Float(5,2) DEFAULT (0) ,"
					+ "'CapacityLow' Float(5,2) DEFAULT (0) ,"
					+ "'ModelID' Int(11) DEFAULT (0) ,"
					+ "'ModelName' Varchar(100),"
					+ "'SysOrEquipmentID' Int(11) DEFAULT (0) ,"
					+ "'SysOrEquipmentName' Varchar(250),"
					+ "'ModelNumber' Varchar(100),"
					+ "'AHRINo' Varchar(100),"
					+ "'Features' VARCHAR(500),"
					+ "'Benefits' VARCHAR(500),"
					+ "'Warranty' VARCHAR(500),"
					+ "'Accreditations' VARCHAR(500),"
					+ "'Brochures' VARCHAR(500),"
					+ "'EquipOrCompSysCost' FLOAT(7,2) DEFAULT (0) ,"
					+ "'SEEROrAFU' FLOAT,"
					+ "'Dimensions' Varchar(100),"
					+ "'StarRate' Float(3,2) DEFAULT (0) ,"
					+ "'ProposalPicture' Varchar(500),"
					+ "'ProposalDesc' Varchar(500),"
					+ "'SynchStatus' TinyInt(1),"
					+ "'CreatedDate' DATETIME,"
					+ "'EditedDate' DATETIME,"
					+ "'IsAirflowAvailable' TinyInt(1) DEFAULT (1) ,"
					+ "'AirflowName2' Varchar (100),"
					+ "'AirflowName3' Varchar (100),"
					+ "'ProposalTitle' VARCHAR(250), 'CompEquipmentTypes' VARCHAR(700))");

		 // For databases below version 14: dealer settings and rates for the esm_ tables, proposal
		 // terms on hvac_inv_cms, and proposal numbering, address and sync dates on technician.
		 if (oldVersion < 14)
		 {
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'ESMLegalDesc' TEXT");
			
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'WhyUsDesc' TEXT");
			
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'WhyUsPDF' VARCHAR(500)");
			
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'DfltGrossMarginPer' FLOAT(6,4) DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'ListPriceMarkupPer' FLOAT(6,4) DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'WarrantyReserveRate' FLOAT(6,4) DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'ESMSalesTaxRate' FLOAT(6,4) DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'InstGroupBaseRatePerHour' FLOAT(7,2) DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'DfltNoHrsInstnCrew' FLOAT(7,2) DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'DfltNoOfCrew' FLOAT(7,2) DEFAULT 0");
						
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsShowGrossMargin' TINYINT(1) DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsActiveESM' TINYINT(1) DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsActivePPP' TINYINT(1) DEFAULT 1");
			
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsBrandRestricted' TINYINT(1) DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsActiveIncentive' TINYINT(1) DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsFinanceApplicable' TINYINT(1) DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'LicenseNumber' VARCHAR(250) DEFAULT ''");
			
			// This dealer sync date and the three ESM sync dates on technician below all default
			// to one fixed timestamp, so existing rows read the same value in each.
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN LastCustomerESMSpecificSynchDate DATETIME DEFAULT '2015-01-01 00:00:00'");
			
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN IncentiveImage Varchar (500) DEFAULT '' ");			
			
			db.execSQL("ALTER TABLE 'hvac_inv_cms' ADD COLUMN  'ESMPropTerms' TEXT");
			
			db.execSQL("ALTER TABLE 'hvac_inv_cms' ADD COLUMN  'ESMPropTermsEditedDate' DATETIME");			
			
			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'ProposalStarting' INT(4) DEFAULT 0");
			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'ProposalPrefix' VARCHAR(10) ");				
			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'Street' VARCHAR(250) DEFAULT ''");			
			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'City' VARCHAR(500) DEFAULT ''");
			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'State' VARCHAR(500) DEFAULT ''");
			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'ZipCode' VARCHAR(500) DEFAULT ''");
			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'LastESMBaseTablesSynchDate' DATETIME DEFAULT '2015-01-01 00:00:00'");
			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'LastESMTemplateSynchDate' DATETIME DEFAULT '2015-01-01 00:00:00'");
			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'LastESMDeleteSyncDate' DATETIME DEFAULT '2015-01-01 00:00:00'");
		 }
		 if (oldVersion < 15)
		 {
		 	// OrderNo defaults to 0 on both proposal and template materials, so existing rows
		 	// share one order value.
		 	db.execSQL("ALTER TABLE 'esm_proposal_materials' ADD COLUMN 'OrderNo' TINYINT(4) DEFAULT 0");
	  	 	db.execSQL("ALTER TABLE 'esm_template_materials' ADD COLUMN 'OrderNo' TINYINT(4) DEFAULT 0");
		 }
		 
		 // For databases below version 16: wider model names, system-or-equipment flags on
		 // materials, brand price book and proposal capacity and efficiency columns.
		 if (oldVersion < 16)
		 {
		 	db.execSQL("ALTER TABLE 'esm_proposal_options' ADD COLUMN  'ModelNameNew' VARCHAR (1000) DEFAULT ''");
			// Copies the old ModelName into the wider ModelNameNew column added just above; the
			// ALTER must come first or the UPDATE throws. Template options get the same copy
			// below.
			db.execSQL("UPDATE esm_proposal_options SET ModelNameNew = ModelName");
			
			db.execSQL("ALTER TABLE 'esm_template_options' ADD COLUMN  'ModelNameNew' VARCHAR (1000) DEFAULT ''");
			db.execSQL("UPDATE esm_template_options SET ModelNameNew = ModelName");
			
			// SQLite only allows adding a NOT NULL column when a non-null default is given, which
			// is why every NOT NULL column added in this method carries a DEFAULT; existing rows
			// read 1 here.
			db.execSQL("ALTER TABLE 'esm_proposal_materials' ADD COLUMN 'IsSysOrEquipment' TINYINT( 1 ) NOT NULL DEFAULT 1");
			
			db.execSQL("ALTER TABLE 'esm_material' ADD COLUMN 'IsSysOrEquipment' TINYINT( 1 ) NOT NULL DEFAULT 1");
			
			db.execSQL("ALTER TABLE 'esm_template_materials' ADD COLUMN 'IsSysOrEquipment' TINYINT( 1 ) NOT NULL DEFAULT 1");
			
			db.execSQL("ALTER TABLE 'esm_brand' ADD COLUMN 'PriceBookPDF' VARCHAR(500) DEFAULT '' ");
			
			db.execSQL("ALTER TABLE 'esm_equipment_data' ADD COLUMN 'ProposalCapacityHigh' float DEFAULT 0");
			// ProposalCapacityHigh on equipment data starts as a copy of CapacityHigh, while on
			// the two option tables the new column only reads its default 0.
			db.execSQL("UPDATE esm_equipment_data SET ProposalCapacityHigh = CapacityHigh");
			
			db.execSQL("ALTER TABLE 'esm_template_options' ADD COLUMN 'ProposalCapacityHigh' float(5,2) DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'esm_proposal_options' ADD COLUMN 'ProposalCapacityHigh' float(5,2) DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'esm_proposal_options' ADD COLUMN 'CoolingCapacity'  INT( 11 ) NOT NULL DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'esm_proposal_options' ADD COLUMN 'EER' float(4,2) NOT NULL DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'esm_proposal_options' ADD COLUMN 'SEER' float(5,2) NOT NULL DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'esm_template_options' ADD COLUMN 'CoolingCapacity'  INT( 11 ) NOT NULL DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'esm_template_options' ADD COLUMN 'EER' float(4,2) NOT NULL DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'esm_template_options' ADD COLUMN 'SEER' float(5,2) NOT NULL DEFAULT 0");
		 }
		 
		 // For databases below version 17: IsSpecific flags defaulting to 1, the margin-change
		 // dealer setting, and variant references on proposal and template options.
		 if (oldVersion < 17)
		 {
		 	 db.execSQL("ALTER TABLE 'esm_complete_system_pre_defined' ADD COLUMN  'IsSpecific' TINYINT( 1 ) NOT NULL DEFAULT  1");
			 
			 db.execSQL("ALTER TABLE 'esm_proposal_options' ADD COLUMN  'IsSpecific' TINYINT( 1 ) NOT NULL DEFAULT  1");
			 
			 db.execSQL("ALTER TABLE 'esm_template_options' ADD COLUMN  'IsSpecific' TINYINT( 1 ) NOT NULL DEFAULT  1");
			 
			 db.execSQL("ALTER TABLE 'dealer' ADD COLUMN  'IsAllowMarginChange' TINYINT( 1 ) NOT NULL DEFAULT  0");
			 
			 db.execSQL("ALTER TABLE 'esm_proposal_options' ADD COLUMN 'CompSysVariantID' INT(11) DEFAULT 0");
			 
			 db.execSQL("ALTER TABLE 'esm_template_options' ADD COLUMN 'CompSysVariantID' INT(11) DEFAULT 0");
			 
			 // SQLite accepts ADD without the COLUMN keyword, so this form behaves the same as ADD
			 // COLUMN; it recurs in later blocks.
			 db.execSQL("ALTER TABLE  'esm_proposal_master'  ADD  'ProposalLastStep'  INT( 2 ) NOT NULL DEFAULT 0");
		 }	
		
		if (oldVersion < 18)
		{
			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'LastESMZipUpdatedDate' DATETIME DEFAULT '2015-01-01 00:00:00'");
			// Seeds the new zip-updated date from LastESMBaseTablesSynchDate, so for the existing
			// technician row both dates match after the upgrade.
			db.execSQL("UPDATE technician SET LastESMZipUpdatedDate = LastESMBaseTablesSynchDate");
		}
		 
		if (oldVersion < 19)
		{
		 	db.execSQL("ALTER TABLE 'esm_proposal_options' ADD COLUMN 'OptionLastStep' INT( 2 ) DEFAULT 0 ");
		}
		
		if (oldVersion < 20)
		{
			// Existing dealer rows read AddressFormat 'US' through the default.
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'AddressFormat' VARCHAR(50) DEFAULT 'US'");
			
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'DisplayNoOfApts' INT( 4 ) DEFAULT 0");
		}
		
		if (oldVersion < 21)
		{
			// Creates the customer notes table only for databases below 21. Its names are quoted
			// with backticks, which SQLite also accepts, and IF NOT EXISTS makes the statement do
			// nothing when the table is already there.
			db.execSQL("CREATE TABLE IF NOT EXISTS `hvac_customer_notes` ("
					+"  `ID` int(11) DEFAULT '0',"
                    +"  `NotesID` VARCHAR(250),"
		            +"  `CustomerID` varchar(100),"
					+"  `CusPID` int(11) DEFAULT '0',"
            		+ " `LocationID` varchar(100),"
            		+ "  `LocPID` int(11) DEFAULT '0',"
		            +"  `NotesDate` datetime,"
					+"  `AddedByUserID` int(11) DEFAULT '0',"
                    +"  `AddedByUserType` varchar(20),"
                    +"  `AddedByUserName` varchar(100),"
                    + "  `NotesDetails` text,"
                    + "  `EditedDate` datetime,"
                    +"   `WebSynchFlag` TINYINT DEFAULT '0'"
                    + ")");
		}
		
		if (oldVersion < 21)
		{	
			db.execSQL("CREATE TABLE IF NOT EXISTS `hvac_customer_notes` ("
					+"  `ID` int(11) DEFAULT '0',"
                    +"  `NotesID` VARCHAR(250),"
		            +"  `CustomerID` varchar(100),"
					+"  `CusPID` int(11) DEFAULT '0',"
            		+ " `LocationID` varchar(100),"
            		+ "  `LocPID` int(11) DEFAULT '0',"
		            +"  `NotesDate` datetime,"
					+"  `AddedByUserID` int(11) DEFAULT '0',"
                    +"  `AddedByUserType` varchar(20),"
                    +"  `AddedByUserName` varchar(100),"
                    + "  `NotesDetails` text,"
                    + "  `EditedDate` datetime,"
                    +"   `WebSynchFlag` TINYINT DEFAULT '0'"
                    + ")");
		}
		
		if (oldVersion < 22)
		{
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'EquipTblViewType' TINYINT( 1 ) DEFAULT 0");
		}
		
		// Adds Notes to report equipment and creates the checklist and checklist-component tables.
		// Their CreatedDate and EditedDate are NOT NULL without a default, so every insert must
		// supply both, as the version 24 block does.
		if (oldVersion < 23)
		{
			db.execSQL("ALTER TABLE 'hvac_diag_report_equipment' ADD COLUMN 'Notes' TEXT");
			db.execSQL("CREATE TABLE IF NOT EXISTS hvac_diag_checklist (ID int(11) ,ChecklistName varchar(250) NOT NULL DEFAULT '',EQTypeID int(11) NOT NULL DEFAULT '0',IsActive tinyint(1) NOT NULL DEFAULT '1',CreatedDate datetime NOT NULL,EditedDate datetime NOT NULL)");
			db.execSQL("CREATE TABLE IF NOT EXISTS hvac_diag_checklist_comp_relation (ID int(11) ,ChecklistPID int(11) NOT NULL DEFAULT '0',CompPID int(11) NOT NULL DEFAULT '0',CreatedDate datetime NOT NULL,EditedDate datetime NOT NULL)");
		}
		
		// For databases below 24; by now both checklist tables exist, either from the block just
		// above or from an earlier upgrade.
		if (oldVersion < 24)
		{
			// Turns each equipment type into a checklist: ID and EQTypeID both take the type's
			// EQTypeID, ChecklistName its EQTypeName and IsActive its Status, with both dates set
			// to the device's local current time. A type 4 named Furnace becomes checklist 4 named
			// Furnace for type 4.
			db.execSQL("INSERT INTO hvac_diag_checklist(ID, ChecklistName, EQTypeID, IsActive, CreatedDate, EditedDate) SELECT EQTypeID, EQTypeName, EQTypeID, Status,datetime('now','localtime' ),datetime('now','localtime' ) FROM hvac_diag_equipment_type");
			// Links each component to the checklist of its own equipment type: ChecklistPID takes
			// EQTypeID, CompPID takes CompID and the relation reuses CompID as its ID. Component
			// 12 of type 4 becomes relation 12 joining checklist 4 to component 12, which works
			// only because the statement above numbered checklists by EQTypeID.
			db.execSQL("INSERT INTO hvac_diag_checklist_comp_relation(ID, ChecklistPID, CompPID, CreatedDate, EditedDate) SELECT CompID,EQTypeID, CompID,datetime('now','localtime' ), datetime('now','localtime' ) FROM hvac_diag_component");
		}	
	
		if (oldVersion < 25)
		{
			// Latitude and Longitude are stored as TEXT, so any numeric comparison on them must
			// convert the values first.
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'Latitude' TEXT");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'Longitude' TEXT");
			
			db.execSQL("ALTER TABLE 'hvac_inv_billing_terms' ADD COLUMN 'BillingTermLanguage' VARCHAR(250) DEFAULT ''");
			// Every billing term except BillingTermID 1 gets the stock text 'No payment is
			// required at this time'; term 1 keeps the column default.
			db.execSQL("UPDATE hvac_inv_billing_terms SET BillingTermLanguage = 'No payment is required at this time' WHERE BillingTermID <> 1");
			
			// Existing invoices read CreatedVersionNumber 6.07 through the default.
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'CreatedVersionNumber' FLOAT( 5, 3 ) DEFAULT '6.07'");
		}
		
		if (oldVersion < 26)
		{
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'ServiceCallTypeID' int(11) DEFAULT '0'");
		}
		
		// For databases below version 27: an app version table, per-category last-sync dates and
		// cloud counts on locations, LastSyncDate and DataStatus on each synced table,
		// per-signature sync flags, and backfills that give every existing row a DataStatus.
		if (oldVersion < 27)
		{
			db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_app_version' ('ID' int(11) , 'VersionNumber' VARCHAR(10) DEFAULT '' , 'IsActive' TINYINT(1) DEFAULT 0 , " +
					"'ReleaseDate' DATE , 'AutoUpdateDays' INT(2) DEFAULT '14' , 'FileSize' VARCHAR(100) , 'EstimatedTime' VARCHAR(100) , " +
					"'EnhancementDetails' TEXT , 'BugDetails' TEXT , 'CreatedDate' DATETIME , 'EditedDate' DATETIME , " +
					"'InstalledStatus' TINYINT(1) DEFAULT 0)");
			
			// Each location gets one last-sync column per data category, all starting at the same
			// fixed default timestamp.
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'NotesLastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'SystemEquipmentLastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'InvoiceLastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'ProposalLastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'SALastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'DiagnosticLastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'PastCallsLastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'OpenCallsLastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'ScoreCardLastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'CBALastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'ContactInfoLastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'CustomerImageLastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'NonPPPLastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			
			// hvac_customer_notes only comes from the version 21 block, which has already run for
			// any database old enough to reach this one.
			db.execSQL("ALTER TABLE 'hvac_customer_notes' ADD COLUMN 'LastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_customer_notes' ADD COLUMN 'DataStatus' TINYINT(1) DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'hvac_diag_system' ADD COLUMN 'LastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_diag_system' ADD COLUMN 'DataStatus' TINYINT(1) DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'hvac_diag_equipment' ADD COLUMN 'LastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_diag_equipment' ADD COLUMN 'DataStatus' TINYINT(1) DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'LastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'DataStatus' TINYINT(1) DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'esm_proposal_master' ADD COLUMN 'LastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'esm_proposal_master' ADD COLUMN 'DataStatus' TINYINT(1) DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'hvac_inv_customer_service_agreement' ADD COLUMN 'LastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_inv_customer_service_agreement' ADD COLUMN 'DataStatus' TINYINT(1) DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'hvac_diag_report' ADD COLUMN 'LastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_diag_report' ADD COLUMN 'DataStatus' TINYINT(1) DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'LastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'DataStatus' TINYINT(1) DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'hvac_rvsr_scorecard_report' ADD COLUMN 'LastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_rvsr_scorecard_report' ADD COLUMN 'DataStatus' TINYINT(1) DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'hvac_rvsr_cba_report' ADD COLUMN 'LastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_rvsr_cba_report' ADD COLUMN 'DataStatus' TINYINT(1) DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'hvac_location_contactinfo' ADD COLUMN 'LastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_location_contactinfo' ADD COLUMN 'DataStatus' TINYINT(1) DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'hvac_customer_image' ADD COLUMN 'LastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_customer_image' ADD COLUMN 'DataStatus' TINYINT(1) DEFAULT 0");
			
			db.execSQL("ALTER TABLE 'nonhvac_invoice_schedule' ADD COLUMN 'LastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'nonhvac_invoice_schedule' ADD COLUMN 'DataStatus' TINYINT(1) DEFAULT 0");

			// Every existing location reads -1 in each of the thirteen cloud-count columns added
			// here.
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'NotesCloudCount' INT(4) DEFAULT -1");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'EquipmentSystemCloudCount' INT(4) DEFAULT -1");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'InvoiceCloudCount' INT(4) DEFAULT -1");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'ProposalCloudCount' INT(4) DEFAULT -1");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'SACloudCount' INT(4) DEFAULT -1");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'DiagnosticCloudCount' INT(4) DEFAULT -1");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'PastCallsCloudCount' INT(4) DEFAULT -1");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'OpenCallsCloudCount' INT(4) DEFAULT -1");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'ScoreCardCloudCount' INT(4) DEFAULT -1");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'CBACloudCount' INT(4) DEFAULT -1");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'ContactInfoCloudCount' INT(4) DEFAULT -1");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'CustomerImageCloudCount' INT(4) DEFAULT -1");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'NonPPPCloudCount' INT(4) DEFAULT -1");
			
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'DataStatus' TINYINT DEFAULT 0");
			
			// Marks every existing location with DataStatus 2; further down, locations of
			// customers with an open appointment for the technician are set to 1.
			db.execSQL("UPDATE hvac_customer_location SET DataStatus = 2");
			
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'LastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			// Copies each customer's LastCustomerSpecificSynchDate into LastSyncDate of all that
			// customer's locations, one UPDATE per customer row; the column must be added on the
			// line above before this loop runs.
			Cursor cur = db.rawQuery("SELECT LastCustomerSpecificSynchDate, CustomerID FROM hvac_customer", null);
			while (cur.moveToNext()) {
				db.execSQL("UPDATE hvac_customer_location SET LastSyncDate = '" + cur.getString(cur.getColumnIndex("LastCustomerSpecificSynchDate")) + "' WHERE CustomerID = '" + cur.getString(cur.getColumnIndex("CustomerID")) + "'");
			}
			// Closes the cursor before the upgrade continues with further statements on the same
			// database.
			cur.close();
			
			// One sync flag for each signature column that received a modified-date column in the
			// version 6 block, all defaulting to 0.
			db.execSQL("ALTER TABLE hvac_inv_invoice_master ADD COLUMN SatisfactorySignatureSyncStatus TINYINT(1) DEFAULT 0");
			db.execSQL("ALTER TABLE hvac_inv_invoice_master ADD COLUMN AuthenticationSignatureSyncStatus TINYINT(1) DEFAULT 0");
			db.execSQL("ALTER TABLE hvac_inv_invoice_master ADD COLUMN ServiceAgreementSignatureSyncStatus TINYINT(1) DEFAULT 0");
			db.execSQL("ALTER TABLE hvac_inv_invoice_master ADD COLUMN InitialsSyncStatus TINYINT(1) DEFAULT 0");			
			db.execSQL("ALTER TABLE hvac_inv_invoice_cart ADD COLUMN DeclinedTextSyncStatus TINYINT(1) DEFAULT 0");
			db.execSQL("ALTER TABLE hvac_inv_payment ADD COLUMN CreditCardSignatureSyncStatus TINYINT(1) DEFAULT 0");
			db.execSQL("ALTER TABLE hvac_diag_report ADD COLUMN SignaturImgNameSyncStatus TINYINT(1) DEFAULT 0");
			db.execSQL("ALTER TABLE esm_proposal_master ADD COLUMN ProposalSignatureSyncStatus TINYINT(1) DEFAULT 0");
			db.execSQL("ALTER TABLE esm_proposal_payment ADD COLUMN CreditCardSignatureSyncStatus TINYINT(1) DEFAULT 0");
			
			// Seeds each signature's sync flag from the row's current WebSynchFlag, so an invoice
			// with WebSynchFlag 1 starts with all four signature flags at 1, and one with 0 starts
			// with all four at 0.
			db.execSQL("UPDATE hvac_inv_invoice_master SET " +
					"SatisfactorySignatureSyncStatus = WebSynchFlag," +
					"AuthenticationSignatureSyncStatus = WebSynchFlag, " +
					"ServiceAgreementSignatureSyncStatus = WebSynchFlag," +
					"InitialsSyncStatus = WebSynchFlag");
			db.execSQL("UPDATE hvac_inv_invoice_cart SET DeclinedTextSyncStatus = WebSynchFlag");
			db.execSQL("UPDATE hvac_inv_payment SET CreditCardSignatureSyncStatus = WebSynchFlag");
			db.execSQL("UPDATE hvac_diag_report SET SignaturImgNameSyncStatus = WebSynchFlag");
			// The proposal tables take the value from SynchStatus instead of WebSynchFlag.
			db.execSQL("UPDATE esm_proposal_master SET ProposalSignatureSyncStatus = SynchStatus");
			db.execSQL("UPDATE esm_proposal_payment SET CreditCardSignatureSyncStatus = SynchStatus");
			
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'SystemLastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'EquipmentLastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
						
			// A NOT NULL column can be added to dealer because the default '0' is non-null;
			// existing dealer rows read it.
			db.execSQL("ALTER TABLE 'dealer' ADD 'IsDisplayArrivalWindow' TINYINT( 1 ) NOT NULL DEFAULT '0'");
			
			db.execSQL("ALTER TABLE repair_details ADD COLUMN Active TINYINT Default 1");
			db.execSQL("UPDATE repair_details SET Active = 1");
						
			// hvac_customer here names the same table created as Hvac_customer, since SQLite
			// compares table names without regard to ASCII case.
			db.execSQL("ALTER TABLE hvac_customer ADD COLUMN IsDelete TINYINT Default 0");
			
			db.execSQL("ALTER TABLE dealer ADD 'ShowReschCallInOpenList' TINYINT( 1 ) NOT NULL DEFAULT '0'");
			
			db.execSQL("ALTER TABLE hvac_coupon ADD COLUMN 'CouponStatus' TINYINT (1) DEFAULT 0");
			// Existing coupons are set to CouponStatus 1, while coupons inserted later without a
			// value get 0.
			db.execSQL("UPDATE hvac_coupon SET CouponStatus = 1");
			
			db.execSQL("ALTER TABLE 'hvac_diag_equipment_image' ADD 'ImageDownloadStatus' TINYINT( 1 ) NOT NULL DEFAULT '0'");
			// Existing equipment images are marked with ImageDownloadStatus 1; images inserted
			// later without a value get 0.
			db.execSQL("UPDATE hvac_diag_equipment_image SET ImageDownloadStatus = 1");
			
			// Sets DataStatus to 1 on locations whose customer has an appointment that is not
			// complete, cancelled or rescheduled and is assigned to the technician. SELECT ID FROM
			// technician is a scalar subquery, so with several technician rows only the first is
			// compared. This must run after the blanket DataStatus 2 above.
			db.execSQL("UPDATE hvac_customer_location SET DataStatus = 1 WHERE CustomerID IN (SELECT CustomerID FROM hvac_inv_schedule WHERE IsComplete = 0 AND IsCancelled = 0 AND IsRescheduled = 0 AND TechnicianID = (SELECT ID FROM technician))");
			// Rows with WebSynchFlag = 0 and ID = 0 get DataStatus 0 and all others 2; a note with
			// WebSynchFlag 0 and ID 15 gets 2, and one with WebSynchFlag 1 and ID 0 also gets 2.
			// The same rule repeats for the tables below.
			db.execSQL("UPDATE hvac_customer_notes SET DataStatus = CASE WHEN (WebSynchFlag = 0 AND ID = 0) THEN 0 ELSE 2 END");
			db.execSQL("UPDATE hvac_diag_system SET DataStatus = CASE WHEN (WebSynchFlag = 0 AND ID = 0) THEN 0 ELSE 2 END");
			db.execSQL("UPDATE hvac_diag_equipment SET DataStatus = CASE WHEN (WebSynchFlag = 0 AND ID = 0) THEN 0 ELSE 2 END");
			db.execSQL("UPDATE hvac_inv_invoice_master SET DataStatus = CASE WHEN (WebSynchFlag = 0 AND ID = 0) THEN 0 ELSE 2 END");
			// Proposals apply the same rule with SynchStatus in place of WebSynchFlag and PropPID
			// in place of ID.
			db.execSQL("UPDATE esm_proposal_master SET DataStatus = CASE WHEN (SynchStatus = 0 AND PropPID = 0) THEN 0 ELSE 2 END");
			db.execSQL("UPDATE hvac_inv_customer_service_agreement SET DataStatus = CASE WHEN (WebSynchFlag = 0 AND ID = 0) THEN 0 ELSE 2 END");
			db.execSQL("UPDATE hvac_diag_report SET DataStatus = CASE WHEN (WebSynchFlag = 0 AND ID = 0) THEN 0 ELSE 2 END");
			// Appointments, like nonhvac_invoice_schedule below, get DataStatus 2 regardless of
			// their sync state.
			db.execSQL("UPDATE hvac_inv_schedule SET DataStatus = 2");
			db.execSQL("UPDATE hvac_rvsr_scorecard_report SET DataStatus = CASE WHEN (WebSynchFlag = 0 AND ID = 0) THEN 0 ELSE 2 END");
			db.execSQL("UPDATE hvac_rvsr_cba_report SET DataStatus = CASE WHEN (WebSynchFlag = 0 AND ID = 0) THEN 0 ELSE 2 END");
			db.execSQL("UPDATE hvac_location_contactinfo SET DataStatus = CASE WHEN (WebSynchFlag = 0 AND ID = 0) THEN 0 ELSE 2 END");
			db.execSQL("UPDATE hvac_customer_image SET DataStatus = CASE WHEN (WebSynchFlag = 0 AND ID = 0) THEN 0 ELSE 2 END");
			db.execSQL("UPDATE nonhvac_invoice_schedule SET DataStatus = 2");
		}

		if (oldVersion < 28)
		{
			db.execSQL("ALTER TABLE esm_proposal_master ADD COLUMN IsFinanceApplicable TINYINT DEFAULT 0");
			// Copies the dealer's IsFinanceApplicable onto every proposal; the scalar subquery
			// takes the first dealer row, or NULL when the table has none.
			db.execSQL("update esm_proposal_master set IsFinanceApplicable = (select IsFinanceApplicable from dealer)");
		}

		if (oldVersion < 29)
		{
			// Existing plans read DateType 'Fixed'; the tune-up date table gets FlexibleDateNum,
			// text with default 0, and FlexibleDateRecurPattern next.
			db.execSQL("ALTER TABLE 'hvac_inv_service_agreement' ADD COLUMN 'DateType' VARCHAR(20) DEFAULT 'Fixed'");
			db.execSQL("ALTER TABLE 'hvac_inv_service_agreement_tuneup_dates' ADD COLUMN 'FlexibleDateNum' VARCHAR(2) DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_service_agreement_tuneup_dates' ADD COLUMN 'FlexibleDateRecurPattern' VARCHAR(10)");
			db.execSQL("ALTER TABLE dealer ADD COLUMN EnableSMS TINYINT Default 0");
			db.execSQL("ALTER TABLE hvac_inv_customer_service_agreement ADD COLUMN isRenewed TINYINT Default 0");
			db.execSQL("ALTER TABLE hvac_inv_customer_service_agreement ADD COLUMN RenewalParentPID INT(11) Default 0");
		}

		if (oldVersion < 30)
		{
			db.execSQL("ALTER TABLE repair_task ADD COLUMN IsFilterProgram TINYINT(1) DEFAULT 0");
			db.execSQL("ALTER TABLE hvac_inv_invoice_cart ADD COLUMN AFPStatus TINYINT(1) DEFAULT 0");
		}

		if (oldVersion < 31)
		{
			// Custom invoice status names with an AUTOINCREMENT key, so InvStatusID values only
			// grow and are not reused; both name columns are NOT NULL.
			db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_invoice_custom_status' ('InvStatusID'  INTEGER  PRIMARY KEY AUTOINCREMENT,'OriginalStatusName' VARCHAR(100) NOT NULL, 'CustomStatusName'  VARCHAR(100) NOT NULL, 'CreatedDate' DATETIME, 'EditedDate' DATETIME)");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsSyncCustInfoCloseCall' BOOLEAN NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN IsCusEmailMandatory BOOLEAN DEFAULT 0");
			db.execSQL("ALTER TABLE 'technician' ADD COLUMN IsInRouteEmailControl BOOLEAN DEFAULT 0");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN ReviewSystemType VARCHAR(20)");
		}

		if (oldVersion < 32)
		{
			Log.v("Database", "created");
			// Filter size and type masters, each with a numeric ID, a UUID text column defaulting
			// to empty text and a NOT NULL WebSynchFlag defaulting to 0.
			db.execSQL("CREATE TABLE IF NOT EXISTS hvac_filter_size_master (FilterSizeID int(11) DEFAULT 0,FilterSizeName varchar(200),FilterSizeWidth varchar(20),FilterSizeHeight varchar(20),FilterSizeDepth varchar(20),DateCreated DateTime,DateEdited DateTime,FilterSizeUUID   VARCHAR (250) DEFAULT (''),WebSynchFlag  INT (1)  DEFAULT (0) NOT NULL )");
			db.execSQL("CREATE TABLE IF NOT EXISTS hvac_filter_type_master (FilterTypeID int(11) DEFAULT 0,FilterTypeName varchar(200),DateCreated DateTime,DateEdited DateTime,FilterTypeUUID VARCHAR (250) DEFAULT (''),WebSynchFlag  INT (1)  DEFAULT (0)  NOT NULL )");
			// Customer filter sizes carrying both numeric and text keys for the customer, location
			// and system, plus LastSyncDate and DataStatus from the start; the version 46 block
			// adds audit columns.
			db.execSQL("CREATE TABLE IF NOT EXISTS hvac_customer_filter_size (CusFSPID int(11) DEFAULT 0,CusFSID varchar(150),SysID varchar(150),SysPID int(11) DEFAULT 0,FilterTypeID int(11) DEFAULT 0,FilterSizeID int(11) DEFAULT 0,CustomerID varchar(150),CusPID int(11) DEFAULT 0,LocationID varchar(150),LocPID int(11) DEFAULT 0,Qty int(4),DateCreated datetime,DateEdited datetime,WebSynchFlag int(11) DEFAULT 0,LastSyncDate datetime DEFAULT '2012-09-13 00:00:00',DataStatus int(11) DEFAULT 0,FilterTypeUUID VARCHAR (250) DEFAULT (''),FilterSizeUUID VARCHAR (250) DEFAULT ('') )");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'CustomerFilterSizeCloudCount' INT(4) DEFAULT -1");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'CustomerFilterSizeLastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'FilterSizeMasterCloudCount' INT(4) DEFAULT -1");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'FilterSizeMasterLastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'FilterTypeMasterCloudCount' INT(4) DEFAULT -1");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'FilterTypeMasterLastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			// Image notes whose UUID, note text and dates are NOT NULL without defaults, so every
			// insert must supply all of them.
			db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_diag_image_notes' ( 'ImgNotePID'   INT (11), 'ImgNoteUUID'  VARCHAR (250) NOT NULL,'DiagRepPID'   INT (11), 'DiagRepUUID'  VARCHAR (250) NOT NULL, 'ImageRepPID'  INT (11), 'ImageRepUUID' VARCHAR (250) NOT NULL, 'ImageNotes'   TEXT    NOT NULL,  'CreatedDate'  DATETIME      NOT NULL,'EditedDate'   DATETIME      NOT NULL,  'WebSyncFlag'  INT (1) NOT NULL  DEFAULT (0) )");
			db.execSQL("ALTER TABLE 'hvac_diag_image' ADD COLUMN 'IsImgExternal' INT (1) NOT NULL DEFAULT 1");
			// Adds EditedDate to reports; the next line overwrites it with CreatedDate, so
			// existing reports read as last edited when they were created.
			db.execSQL("ALTER TABLE  'hvac_diag_report' ADD COLUMN 'EditedDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("UPDATE 'hvac_diag_report' SET EditedDate = CreatedDate");
			db.execSQL("ALTER TABLE 'hvac_inv_service_agreement' ADD COLUMN 'Status' TINYINT(1) NOT NULL DEFAULT 1");
			db.execSQL("UPDATE hvac_inv_service_agreement SET Status = 1");
			db.execSQL("ALTER TABLE 'Hvac_customer' ADD COLUMN 'PrimaryPhoneLabel' Varchar(100) DEFAULT ''");
			db.execSQL("ALTER TABLE 'Hvac_customer' ADD COLUMN 'SecondaryPhoneLabel' Varchar(100) DEFAULT ''");
			db.execSQL("ALTER TABLE 'Hvac_customer' ADD COLUMN 'AlternativePhoneLabel' Varchar(100) DEFAULT ''");
			// Checklist reference and name on reports, both NOT NULL with defaults, so existing
			// reports read 0 and empty text.
			db.execSQL("ALTER TABLE 'hvac_diag_report' ADD 'ChecklistPID' INT( 11 ) NOT NULL DEFAULT '0'");
			db.execSQL("ALTER TABLE 'hvac_diag_report' ADD 'ChecklistName' VARCHAR( 250 ) NOT NULL DEFAULT ''");
			db.execSQL("ALTER TABLE 'Hvac_customer' ADD COLUMN 'PhoneOther' Varchar(20) DEFAULT ''");
			db.execSQL("ALTER TABLE 'Hvac_customer' ADD COLUMN 'OtherPhoneType' Varchar(25) DEFAULT ''");
			db.execSQL("ALTER TABLE 'Hvac_customer' ADD COLUMN 'OtherPhoneLabel' Varchar(50) DEFAULT ''");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsAutoCompleteZeroInv' TINYINT(1) NOT NULL DEFAULT 0");
		}

		if (oldVersion < 33)
		{
			// Both dealer display settings default to 1, so existing dealer rows start with the
			// star display and the cash discount display on.
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsDisplayStar' TINYINT(1) NOT NULL DEFAULT 1");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsDisplayCashDiscInProposal' TINYINT(1) NOT NULL DEFAULT 1");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master'  ADD COLUMN 'BillingTermsID' INT( 11 ) DEFAULT '0'");
		}

		if (oldVersion < 34)
		{
			db.execSQL("ALTER TABLE esm_proposal_master ADD COLUMN IsDisplayCashDiscInProposal TINYINT (1)    DEFAULT (1) NOT NULL");
			// Copies the dealer's IsDisplayCashDiscInProposal onto every proposal through a scalar
			// subquery that reads the first dealer row.
			db.execSQL("update esm_proposal_master set IsDisplayCashDiscInProposal = (select IsDisplayCashDiscInProposal from dealer)");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master'  ADD COLUMN 'CreatedAt' DATETIME DEFAULT '2012-09-13 00:00:00'");
			// Existing proposals read CreatedVersionNumber 8.02 through the default.
			db.execSQL("ALTER TABLE 'esm_proposal_master' ADD COLUMN 'CreatedVersionNumber'  FLOAT (5, 3)   NOT NULL DEFAULT ('8.02') ");
		}

		if (oldVersion < 35)
		{
			// Created without IF NOT EXISTS, so running it a second time would throw; the version
			// guard keeps it to a single run per database. The same holds for the other plain
			// CREATE TABLE statements in this and later blocks.
			db.execSQL("CREATE TABLE esm_proposal_equipment ( PropEqPID INT (11), PropEqID VARCHAR (100) DEFAULT (''), DealerID INT (11) DEFAULT (0), TechnicianID INT (11) DEFAULT (0), PropPID INT (11), ProposalID VARCHAR (100) DEFAULT (''), PropOptionPID INT (11), ProposalOptionID VARCHAR (100) DEFAULT (''), EquipmentTypeID INT (11), EquipmentTypeName VARCHAR (250) DEFAULT (''), EquipmentID INT (11), ModelNumber VARCHAR (100) DEFAULT (''), AHRINo VARCHAR (100) DEFAULT (''), Cost FLOAT (9, 2) DEFAULT (0), Dimensions VARCHAR (100), CreatedDate DATETIME, EditedDate DATETIME, SynchStatus TINYINT (1), BrandID INT (11), BrandName VARCHAR (100) DEFAULT (''), SeriesID INT (11), SeriesName VARCHAR (100) DEFAULT (''), IsAirflowAvailable TINYINT (1), AirflowID1 INT (11), AirflowID2 INT (11), AirflowID3 INT (11), AirflowName1 VARCHAR (100) DEFAULT (''), AirflowName2 VARCHAR (100) DEFAULT (''), AirflowName3 VARCHAR (100) DEFAULT (''), CapacityType VARCHAR (10) DEFAULT (''), CapacityHigh FLOAT (5, 2), CapacityLow FLOAT (5, 2), ProposalCapacityHigh FLOAT, CoolingCapacity INT (11), EER FLOAT (4, 2), SEER FLOAT (4, 2), Features VARCHAR (500) DEFAULT (''), Benefits VARCHAR (500) DEFAULT (''), Warranty VARCHAR (500) DEFAULT (''), Accreditations VARCHAR (500) DEFAULT (''), Brochures VARCHAR (500) DEFAULT (''), SEEROrAFU FLOAT, EquipmentPicture VARCHAR (500) DEFAULT (''),NoOfPeopleNeeded FLOAT (5, 2),NoOfHrsNeeded FLOAT (5, 2),GrossMarginPer FLOAT (6, 4), EquipmentDesc VARCHAR (500) DEFAULT (''))");
			// Material visits per proposal option and equipment row, with IsActive and SynchStatus
			// defaulting to 0.
			db.execSQL("CREATE TABLE esm_proposal_materials_visits (VisitID VARCHAR (100) DEFAULT (''),ID INT (11) DEFAULT (0), DealerID INT (11) DEFAULT (0), PropPID INT (11) DEFAULT (0), ProposalID VARCHAR (250) DEFAULT (''), OptionPID INT (11) DEFAULT (0), OptionID VARCHAR (250) DEFAULT (''), PropEqPID INT (11) DEFAULT (0), PropEqID VARCHAR (100) DEFAULT (''), CategoryID INT (11) DEFAULT (0), IsActive TINYINT (1) DEFAULT (0), CreatedDate DATETIME, EditedDate DATETIME ,SynchStatus TINYINT (1) DEFAULT (0));");
			db.execSQL("ALTER TABLE 'esm_proposal_master' ADD 'IsCustomProposal' TINYINT NOT NULL DEFAULT '0';");
			db.execSQL("ALTER TABLE 'esm_proposal_options' ADD 'ProposalNotes' VARCHAR(1000) DEFAULT ('');");
			db.execSQL("ALTER TABLE 'esm_proposal_materials' ADD 'PropEqPID' INT (11) DEFAULT (0);");
			db.execSQL("ALTER TABLE 'esm_proposal_materials' ADD 'PropEqID' VARCHAR (100) DEFAULT ('');");
			db.execSQL("ALTER TABLE 'esm_proposal_materials' ADD 'IsSurveyMaterial' TINYINT (1) DEFAULT (0);");
			db.execSQL("ALTER TABLE 'esm_proposal_add_ons' ADD 'OptionID' VARCHAR (250) DEFAULT ('');");
			db.execSQL("ALTER TABLE 'esm_proposal_add_ons' ADD 'OptionPID' INT (11) DEFAULT (0);");
			db.execSQL("ALTER TABLE 'esm_proposal_option_rebate' ADD 'PropEqPID' INT DEFAULT (0)");
			db.execSQL("ALTER TABLE 'esm_proposal_option_rebate' ADD 'PropEqID' VARCHAR(200) DEFAULT ('')");
			db.execSQL("ALTER TABLE 'esm_proposal_options' ADD COLUMN 'ProposalNumber' VARCHAR(20) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master'  ADD COLUMN 'ESMProposalID'   VARCHAR (150) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'esm_proposal_master' ADD 'OptionCounter' VARCHAR (2) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'hvac_inv_service_agreement' ADD 'DiscPerc' FLOAT(5,2) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_service_agreement' ADD 'IsDefault' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_service_agreement' ADD 'IsAutoRenew' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_service_agreement' ADD 'PDFFileName' VARCHAR(500) NOT NULL DEFAULT ''");
			db.execSQL("ALTER TABLE 'hvac_inv_service_agreement' ADD 'SerAgrTermsID' INT(11) NOT NULL DEFAULT 0");
			// Pricing ranges of an agreement plan with annual and monthly prices; CreatedDate and
			// EditedDate are NOT NULL without defaults, so inserts must supply both.
			db.execSQL("CREATE TABLE hvac_inv_service_agreement_range('ID' INT(11) NOT NULL,'ServAgrPID' INT(11) NOT NULL,'DealerID' INT(11) NOT NULL,'RangeStart' INT(4) NOT NULL DEFAULT '0','RangeEnd' INT(4) NOT NULL DEFAULT '0','AnnualPrice' FLOAT(6,2) NOT NULL DEFAULT '0','MonthlyPrice' FLOAT(6,2) NOT NULL DEFAULT '0','CreatedDate' DATETIME NOT NULL,'EditedDate' DATETIME NOT NULL)");
			db.execSQL("ALTER TABLE 'hvac_inv_customer_service_agreement' ADD 'DiscPerc' FLOAT(5,2) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_customer_service_agreement' ADD 'SARangePID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_customer_service_agreement' ADD 'RangeStart' INT(4) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_customer_service_agreement' ADD 'RangeEnd' INT(4) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_customer_service_agreement' ADD 'SAType' VARCHAR(20) NOT NULL DEFAULT 'Annual'");
			db.execSQL("ALTER TABLE 'hvac_inv_customer_service_agreement' ADD 'SATypePrice' FLOAT(6,2) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_service_agreement' ADD 'SAType' VARCHAR(20) NOT NULL DEFAULT 'Annual';");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'SARangePID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'SAType' VARCHAR(20) NOT NULL DEFAULT 'Annual'");
			// Saved customer card references whose columns are NOT NULL with non-null defaults,
			// except LastTranDate, CreatedDate and EditedDate, which every insert must supply.
			db.execSQL("CREATE TABLE 'hvac_cayan_cust_card' (ID   INT (11)   NOT NULL DEFAULT (0), UUID         VARCHAR (150) NOT NULL DEFAULT (''), CustomerID   VARCHAR (150) NOT NULL DEFAULT (''), CusPID       INT (11)      NOT NULL DEFAULT (0), CardNo       VARCHAR (20)  NOT NULL DEFAULT (''), CayanRefID   VARCHAR (150) NOT NULL DEFAULT (''), IsActive     TINYINT (1)   NOT NULL DEFAULT (1), IsExpired    TINYINT (1)   NOT NULL DEFAULT (0), LastTranDate DATETIME      NOT NULL, AddByID      INT (11)      NOT NULL DEFAULT (0), AddByUName   VARCHAR (50)  NOT NULL DEFAULT (''), EditByID     INT (11)      NOT NULL DEFAULT (0), EditByUName  VARCHAR (50)  NOT NULL DEFAULT (''), CreatedDate  DATETIME      NOT NULL, EditedDate   DATETIME      NOT NULL, WebSyncFlag  TINYINT (1)   NOT NULL DEFAULT (0), DealerID    INT (11)      NOT NULL DEFAULT (0))");
			db.execSQL("ALTER TABLE 'hvac_inv_customer_service_agreement' ADD 'AddByID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_financing_company' ADD COLUMN 'IsDefault'   TINYINT (1)    NOT NULL DEFAULT (0)");
			// Every existing finance company becomes IsDefault 1, while companies inserted later
			// default to 0; the version 46 block copies this flag into IsEquipFinanceDefault.
			db.execSQL("UPDATE 'esm_financing_company' SET 'IsDefault' = '1'");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'ESMPropShowTechInfo'  TINYINT (1)   NOT NULL DEFAULT (1)");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'SA_PreferredPrice'   FLOAT (9, 2) NOT NULL DEFAULT (0)");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsNewSAActivated'  TINYINT (1)   NOT NULL DEFAULT (0)");
			db.execSQL("ALTER TABLE 'hvac_inv_service_agreement' ADD 'VersionNum' FLOAT(5,3) NOT NULL DEFAULT(8.03)");
			// Existing plans already read 8.03 from the default of the column added above; the
			// UPDATE stores the same value on every row.
			db.execSQL("UPDATE 'hvac_inv_service_agreement' SET 'VersionNum' = '8.03'");
			// Terms text per dealer, with TermsType defaulting to 'SA' and both dates NOT NULL
			// without defaults; version 36 adds TermsDescription.
			db.execSQL("CREATE TABLE 'hvac_terms_and_conditions'('ID' INT(11) NOT NULL, 'DealerID' INT(11) NOT NULL, 'TermsType' VARCHAR(20) NOT NULL DEFAULT 'SA', 'TermsText' TEXT NOT NULL, 'CreatedDate' DATETIME NOT NULL, 'EditedDate' DATETIME NOT NULL)");
		}

		if (oldVersion < 36)
		{
			db.execSQL("ALTER TABLE 'hvac_terms_and_conditions' ADD COLUMN 'TermsDescription' VARCHAR(500) NOT NULL DEFAULT ''");
		}

		if (oldVersion < 37)
		{
			// Agreement and tune-up reference lists default to empty text, and IsTemporary
			// defaults to 1, so existing appointments read IsTemporary 1.
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'ServAgrRefIDs'   VARCHAR (150) DEFAULT ('') NOT NULL");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'TuneUpRefIDs'   VARCHAR (150) DEFAULT ('') NOT NULL");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'IsTemporary'     INT (1)     DEFAULT (1) NOT NULL");
			db.execSQL("ALTER TABLE 'hvac_inv_service_agreement' ADD COLUMN 'PricingTierBasedOn' VARCHAR (20) NOT NULL DEFAULT('customer')");
			db.execSQL("UPDATE 'hvac_inv_service_agreement' SET 'PricingTierBasedOn' = 'customer'");
			db.execSQL("ALTER TABLE 'hvac_inv_customer_service_agreement' ADD 'AddByUName' VARCHAR (50) NOT NULL DEFAULT ('')");
			// The audit quartet of AddByID, AddByUName, EditByID and EditByUName, all NOT NULL
			// with 0 or empty defaults, goes onto thirteen tables here;
			// hvac_inv_customer_service_agreement got AddByID in the version 35 block, so it
			// receives only the other three.
			db.execSQL("ALTER TABLE 'hvac_inv_customer_service_agreement' ADD 'EditByID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_customer_service_agreement' ADD 'EditByUName' VARCHAR (50) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'hvac_diag_system' ADD 'AddByID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_diag_system' ADD 'AddByUName' VARCHAR (50) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'hvac_diag_system' ADD 'EditByID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_diag_system' ADD 'EditByUName' VARCHAR (50) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'hvac_diag_equipment' ADD 'AddByID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_diag_equipment' ADD 'AddByUName' VARCHAR (50) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'hvac_diag_equipment' ADD 'EditByID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_diag_equipment' ADD 'EditByUName' VARCHAR (50) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD 'AddByID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD 'AddByUName' VARCHAR (50) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD 'EditByID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD 'EditByUName' VARCHAR (50) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD 'AddByID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD 'AddByUName' VARCHAR (50) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD 'EditByID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD 'EditByUName' VARCHAR (50) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'hvac_inv_payment' ADD 'AddByID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_payment' ADD 'AddByUName' VARCHAR (50) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'hvac_inv_payment' ADD 'EditByID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_payment' ADD 'EditByUName' VARCHAR (50) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'hvac_diag_report' ADD 'AddByID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_diag_report' ADD 'AddByUName' VARCHAR (50) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'hvac_diag_report' ADD 'EditByID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_diag_report' ADD 'EditByUName' VARCHAR (50) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD 'AddByID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD 'AddByUName' VARCHAR (50) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD 'EditByID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD 'EditByUName' VARCHAR (50) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'esm_proposal_master' ADD 'AddByID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_proposal_master' ADD 'AddByUName' VARCHAR (50) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'esm_proposal_master' ADD 'EditByID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_proposal_master' ADD 'EditByUName' VARCHAR (50) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'hvac_customer_notes' ADD 'AddByID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_customer_notes' ADD 'AddByUName' VARCHAR (50) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'hvac_customer_notes' ADD 'EditByID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_customer_notes' ADD 'EditByUName' VARCHAR (50) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD 'AddByID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD 'AddByUName' VARCHAR (50) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD 'EditByID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD 'EditByUName' VARCHAR (50) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'hvac_customer' ADD 'AddByID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_customer' ADD 'AddByUName' VARCHAR (50) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'hvac_customer' ADD 'EditByID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_customer' ADD 'EditByUName' VARCHAR (50) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'hvac_location_contactinfo' ADD 'AddByID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_location_contactinfo' ADD 'AddByUName' VARCHAR (50) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'hvac_location_contactinfo' ADD 'EditByID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_location_contactinfo' ADD 'EditByUName' VARCHAR (50) NOT NULL DEFAULT ('')");
		}

		if (oldVersion < 38)
		{
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsShowPostStatusDynamic' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule_status' ADD COLUMN 'AccessPermission' TINYINT(1) NOT NULL DEFAULT 0");
			// Existing schedule statuses are set to AccessPermission 1, while statuses inserted
			// later without a value default to 0.
			db.execSQL("UPDATE 'hvac_inv_schedule_status' SET 'AccessPermission' = '1'");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule_status' ADD COLUMN 'IsCustomStatus' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsCustNumField' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_customer' ADD COLUMN 'CustomerNum' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'CurrentStatusID'   INT (11) DEFAULT (0) NOT NULL");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'CurrentStatusDateTime'   DATETIME");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule_status' ADD COLUMN 'IsDelete' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_diag_equipment_image' ADD COLUMN 'ImageURL'   VARCHAR (150) DEFAULT ('') NOT NULL");
			// Receives the open upgrade database, so its statements run inside the same
			// transaction; it is called after CurrentStatusID, CurrentStatusDateTime and the
			// status table's new columns exist.
			Utls.updateAppnmntStatusOnAppUpdate(db);
		}

		if (oldVersion < 39)
		{
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'NewCallCreatedFlag' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_proposal_master' ADD COLUMN 'InvoiceID' VARCHAR (150)  NOT NULL DEFAULT ('')");
		}

		if (oldVersion < 40)
		{
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'CartListOrder' INT(2)  DEFAULT 0");
		}

		if (oldVersion < 41)
		{
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsAllowChngPropAccptStatus' TINYINT(1)  DEFAULT 1");
			// Activity log created without IF NOT EXISTS, so the version guard keeps it to a
			// single run; LogUUID is NOT NULL and UserType defaults to 1. The version 48 block
			// adds price, customer and option columns.
			db.execSQL("CREATE TABLE 'esm_user_activity_log'('LogUUID'  VARCHAR (250) NOT NULL,'LogID' INT(11), 'LogType' VARCHAR(50),'LogDateTime' DATETIME, 'UserType' TINYINT(1) DEFAULT 1, 'UserPID' INT(11) DEFAULT 0, 'UserID' VARCHAR(50), 'DealerID' INT(11), 'ProposalNo' VARCHAR(15), 'ProposalPID' INT(11) DEFAULT 0, 'ProposalUUID' VARCHAR(150),'SynchStatus' TINYINT(1) DEFAULT 0)");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsDispBrandInPropTitle' TINYINT(1)  DEFAULT 0");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsAllowTechChgPropTitle' TINYINT(1)  DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_customer_image' ADD COLUMN 'PhotoDesc' VARCHAR(500)  DEFAULT ''");
			db.execSQL("ALTER TABLE 'esm_proposal_options' ADD COLUMN 'IsProTitleRenamed' TINYINT(1)  DEFAULT 0");
		}

		if (oldVersion < 42)
		{
			// LaborHrs and PartCost are NOT NULL with a zero default, so existing cart items read
			// 0.00 for both.
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'LaborHrs' FLOAT( 4, 2 ) NOT NULL DEFAULT '0.00'");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'PartCost' FLOAT( 5, 2 ) NOT NULL DEFAULT '0.00'");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'PartQty' FLOAT( 7, 2 ) DEFAULT '0.00'");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsAllowTechEditInv' TINYINT(1)  DEFAULT 0");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsAutoCreateSystem' TINYINT(1)  DEFAULT 0");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'AutoCreateDefSysName' VARCHAR (150) DEFAULT 'System 1'");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsCusLeadsourceMandatoryApp' TINYINT(1)  DEFAULT 0");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsCusTypeReqApp' TINYINT(1) DEFAULT 0");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'DefCommunicationPref' TINYINT(4) DEFAULT 0");
			// The customer card table gains a NOT NULL integer Cvv column defaulting to 0.
			db.execSQL("ALTER TABLE 'hvac_cayan_cust_card' ADD COLUMN 'Cvv' INT NOT NULL DEFAULT (0)");
			db.execSQL("ALTER TABLE 'hvac_inv_payment' ADD COLUMN 'AuthRefNum' VARCHAR(20) DEFAULT ''");
			db.execSQL("ALTER TABLE 'hvac_inv_diagnostic_fee' ADD COLUMN 'EstTime' TIME DEFAULT '00:30:00'");
			// The fee catalogue and existing invoices read EstTime '00:30:00' through the default.
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'EstTime' TIME DEFAULT '00:30:00'");
		}

		// For databases below version 43: recurring invoices, taxable flags on tasks and cart
		// items, appointment type flags, new dealer settings, and fuel and tank columns on the
		// esm_ proposal, template and equipment tables.
		if (oldVersion < 43)
		{
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'DiagnosticFeeID' INT(11) DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'IsRecurring' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'RecurrDesc' VARCHAR(500) NOT NULL DEFAULT ''");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'RecurrFrequency' VARCHAR(25) NOT NULL DEFAULT ''");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'RecurrEndDate' DATE");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'RecurrDuration' INT NOT NULL DEFAULT 1");
			db.execSQL("ALTER TABLE 'repair_task' ADD COLUMN 'IsTaxable' TINYINT(1)  DEFAULT 1");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'IsTaxable' TINYINT(1)  DEFAULT 1");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'IsGeneralAppt' TINYINT(1)  DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'IsRecurAppt' TINYINT(1)  DEFAULT 0");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'TechLeaderboardDisplayType' TINYINT(2) DEFAULT 1");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsAllowEditServiceCallType' TINYINT (1) DEFAULT 0");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'DealerPayMethods' VARCHAR(10) DEFAULT '111'");
			db.execSQL("ALTER TABLE 'hvac_inv_service_agreement' ADD COLUMN 'MonthlyTuneUpFreq' TINYINT(4) NOT NULL DEFAULT 1");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'RecurOccur' TINYINT(4) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'MonthlyTuneUpFreq' TINYINT(4) NOT NULL DEFAULT 1");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'IsRecurring' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsCayanUsing' TINYINT (1) DEFAULT 1");
			db.execSQL("ALTER TABLE 'esm_proposal_master' ADD 'FuelSource' VARCHAR (50) NOT NULL DEFAULT ('');");
			db.execSQL("ALTER TABLE 'esm_proposal_master' ADD 'TankType' VARCHAR (50) NOT NULL DEFAULT ('');");
			db.execSQL("ALTER TABLE 'esm_proposal_options' ADD 'FuelSource' VARCHAR (50) NOT NULL DEFAULT ('');");
			db.execSQL("ALTER TABLE 'esm_proposal_options' ADD 'TankType' VARCHAR (50) NOT NULL DEFAULT ('');");
			db.execSQL("ALTER TABLE 'esm_proposal_options' ADD 'TankSize' FLOAT (7, 2) NOT NULL DEFAULT (0);");
			db.execSQL("ALTER TABLE 'esm_template_master' ADD 'FuelSource' VARCHAR (50) NOT NULL DEFAULT ('');");
			db.execSQL("ALTER TABLE 'esm_template_master' ADD 'TankType' VARCHAR (50) NOT NULL DEFAULT ('');");
			db.execSQL("ALTER TABLE 'esm_template_options' ADD 'FuelSource' VARCHAR (50) NOT NULL DEFAULT ('');");
			db.execSQL("ALTER TABLE 'esm_template_options' ADD 'TankType' VARCHAR (50) NOT NULL DEFAULT ('');");
			db.execSQL("ALTER TABLE 'esm_template_options' ADD 'TankSize' FLOAT (7, 2) NOT NULL DEFAULT (0);");
			db.execSQL("ALTER TABLE 'esm_equipment_data' ADD 'FuelSource' VARCHAR (50) NOT NULL DEFAULT ('');");
			db.execSQL("ALTER TABLE 'esm_equipment_data' ADD 'TankType' VARCHAR (50) NOT NULL DEFAULT ('');");
			db.execSQL("ALTER TABLE 'esm_equipment_data' ADD 'TankSize' FLOAT (7, 2) NOT NULL DEFAULT (0);");
			// esm_proposal_equipment exists here because the version 35 block, which creates it,
			// runs for every database old enough to reach this one.
			db.execSQL("ALTER TABLE 'esm_proposal_equipment' ADD 'FuelSource' VARCHAR (50) NOT NULL DEFAULT ('');");
			db.execSQL("ALTER TABLE 'esm_proposal_equipment' ADD 'TankType' VARCHAR (50) NOT NULL DEFAULT ('');");
			db.execSQL("ALTER TABLE 'esm_proposal_equipment' ADD 'TankSize' FLOAT (7, 2) NOT NULL DEFAULT (0);");
		}

		if (oldVersion < 44)
		{
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'InvDisplayTaxCol' TINYINT(1) NOT NULL DEFAULT 1");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'IsAutoRenew' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_customer_service_agreement' ADD COLUMN 'IsAutoRenew' TINYINT(1) NOT NULL DEFAULT 0");
		}

		if (oldVersion < 45)
		{
			// The three taxable flags default to -1 rather than 0 or 1, so existing plans,
			// invoices and fees read -1.
			db.execSQL("ALTER TABLE 'hvac_inv_service_agreement' ADD COLUMN 'IsTaxable' TINYINT(1) NOT NULL DEFAULT -1");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'IsDiagnosticFeeTaxable' TINYINT(1) NOT NULL DEFAULT -1");
			db.execSQL("ALTER TABLE 'hvac_inv_diagnostic_fee' ADD COLUMN 'IsTaxable' TINYINT(1) NOT NULL DEFAULT -1");
		}

		if (oldVersion < 46)
		{
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsDisplayRepairFinancing' TINYINT(1) NOT NULL DEFAULT 0");
			// Existing dealer rows read RepairFinancingLabel 'Finance Option Name'.
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'RepairFinancingLabel' VARCHAR( 150 ) NOT NULL DEFAULT 'Finance Option Name'");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'IsFinanceApplicable' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'RepairFinancingLabel' VARCHAR( 150 ) NOT NULL DEFAULT ''");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'FinanceCompID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'FinanceCompName' VARCHAR( 150 ) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'FinanceProgID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'FinanceProgName' VARCHAR( 150 ) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'FinanceOptionID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'FinanceOptionName' VARCHAR( 150 ) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'FinanceTerm' VARCHAR( 150 ) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'FinanceProductCode' VARCHAR( 250 ) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'FinanceInterestRate' FLOAT( 5, 2 ) NOT NULL DEFAULT '0.00'");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'FinanceMthlyPaymtCalc' FLOAT( 7, 6 ) NOT NULL DEFAULT '0.000000'");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'FinanceDealerCost' FLOAT( 5, 2 ) NOT NULL DEFAULT '0.00'");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'FinanceAcceptedDate' DATETIME NOT NULL DEFAULT '0000-00-00 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'FinAcceptedUserID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'FinAcceptedUserName' VARCHAR( 150 ) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'esm_financing_company' ADD COLUMN 'IsRepairFinancing' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_financing_company' ADD COLUMN 'IsAPIAvailable' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_financing_company' ADD COLUMN 'APISecret' VARCHAR( 150 ) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'esm_financing_company' ADD COLUMN 'APIKey' VARCHAR( 150 ) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'esm_financing_company' ADD COLUMN 'IsEquipFinanceDefault' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_financing_company' ADD COLUMN 'IsRepairFinanceDefault' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_financing_option' ADD COLUMN 'IsRepairFinanceDefault' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_customer_filter_size' ADD 'AddByID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_customer_filter_size' ADD 'AddByUName' VARCHAR (50) NOT NULL DEFAULT ('')");
			db.execSQL("ALTER TABLE 'hvac_customer_filter_size' ADD 'EditByID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_customer_filter_size' ADD 'EditByUName' VARCHAR (50) NOT NULL DEFAULT ('')");
			// Copies the older IsDefault flag, which the version 35 block set to 1 on every
			// company then present, into IsEquipFinanceDefault.
			db.execSQL("UPDATE 'esm_financing_company' SET IsEquipFinanceDefault = IsDefault");
		}

		if (oldVersion < 47)
		{
			// Existing dealer rows read IsSendInRouteEmail 1.
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsSendInRouteEmail' TINYINT(1) NOT NULL DEFAULT 1");
		}

		// For databases below version 48: the largest block, covering part markups and
		// adjustments, repair task and part UUIDs, template equipment, price overrides on options,
		// installer type and sublabor cost across the esm_ tables, equipment attributes and two
		// model-name migrations.
		if (oldVersion < 48)
		{
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsAllowTechInvOvrwrite' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("CREATE TABLE 'hvac_textsms_cms'('TextID' INT(11) NOT NULL ,'DealerID' INT(11) NOT NULL ,'InvGenCommEmailToCust' TEXT NOT NULL DEFAULT '')");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'CashPriceCustomLabel' VARCHAR(50) NOT NULL DEFAULT 'Cash Price'");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'FinancePriceCustomLabel' VARCHAR(50) NOT NULL DEFAULT 'Finance Price'");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'CashDiscountCustomLabel' VARCHAR(50) NOT NULL DEFAULT 'Cash Discount'");
			// Part markup bands by Low_Price and High_Price with a Multiplier, created with IF NOT
			// EXISTS so an existing table is left as it is.
			db.execSQL("CREATE TABLE IF NOT EXISTS 'part_markup' ('ID' INT ,'Name' VARCHAR,'Low_Price' FLOAT (9,2),'High_Price' FLOAT (9,2),'Multiplier' FLOAT (9,2),'Active' BOOL)");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'CreditCardRate' FLOAT (5,2) NOT NULL DEFAULT 0.00");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'CustomPartMarkup' TINYINT(4) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'TaxRate' FLOAT (5,5) NOT NULL DEFAULT 0.00000");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'Adjustment' FLOAT (5,4) NOT NULL DEFAULT 0.0000");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'AdjustmentType' VARCHAR(50) NOT NULL DEFAULT 'Higher'");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'AdditCostTime' FLOAT (5,2) NOT NULL DEFAULT 0.00");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'AdditCostTimeType' VARCHAR(50) NOT NULL DEFAULT ''");
			// Link rows between a repair task, a repair part, an invoice and a cart item, all by
			// UUID text with empty defaults.
			db.execSQL("CREATE TABLE 'hvac_repair_task_part_invoice_relation' ('RepairTaskUUID' VARCHAR(50) DEFAULT '','RepairPartUUID' VARCHAR(50) DEFAULT '','InvoiceUUID' VARCHAR(50) DEFAULT '','CartUUID' VARCHAR(50) DEFAULT '')");
			db.execSQL("ALTER TABLE 'repair_part' ADD COLUMN 'RepairPartUUID' VARCHAR(50) DEFAULT ''");
			db.execSQL("ALTER TABLE 'repair_task' ADD COLUMN 'RepairTaskUUID' VARCHAR(50) DEFAULT ''");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'ESMPropAddEuipToCust' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'repair_part' ADD COLUMN 'AdjustedCost' FLOAT (7,2) DEFAULT 0.00");
			db.execSQL("ALTER TABLE 'repair_part' ADD COLUMN 'TaxAmount' FLOAT (7,2) DEFAULT 0.00");
			db.execSQL("ALTER TABLE 'repair_part' ADD COLUMN 'AdjustedCostWithMarkup' FLOAT (7,2) DEFAULT 0.00");
			db.execSQL("ALTER TABLE 'esm_proposal_master' ADD 'IsTemporaryProposal' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_service_agreement_tuneup_dates' ADD COLUMN 'TuneUpLabel' VARCHAR( 50 ) NOT NULL DEFAULT ''");
			db.execSQL("ALTER TABLE 'hvac_inv_customer_service_agreement_tuneup' ADD COLUMN 'TuneUpLabel' VARCHAR( 50 ) NOT NULL DEFAULT ''");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'customerNameOption' TINYINT(2) NOT NULL DEFAULT 1");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'DeviceEnblDrivDirection' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'EnableTechTextCustAddr' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsAllowMangGallery' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'CreatePropIsNewWay' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_proposal_equipment' ADD COLUMN 'IsRepairTaskIncluded' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_template_master' ADD COLUMN 'IsMatchUp' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_template_master' ADD COLUMN 'CreatedVersionNumber' VARCHAR(5) NOT NULL DEFAULT ''");
			db.execSQL("ALTER TABLE 'esm_template_materials' ADD COLUMN 'PropEqID' VARCHAR(100) DEFAULT ''");
			db.execSQL("ALTER TABLE 'esm_proposal_master' ADD COLUMN 'IsDisplayStar' TINYINT(1) NOT NULL DEFAULT 1");
			// Copies the dealer's IsDisplayStar onto every proposal through a scalar subquery on
			// the first dealer row.
			db.execSQL("UPDATE 'esm_proposal_master' SET 'IsDisplayStar' = (select IsDisplayStar from dealer)");
			// Template equipment mirroring esm_proposal_equipment's columns, including the fuel,
			// tank and repair-task columns added to that table in the blocks for versions 43 and
			// 48.
			db.execSQL("CREATE TABLE 'esm_template_equipment' (TempEqPID  INT (11), TempEqID  VARCHAR (100) DEFAULT (''), DealerID  INT (11)  DEFAULT (0), TechnicianID   INT (11)  DEFAULT (0), TempPID   INT (11), TemplateID  VARCHAR (100) DEFAULT (''), OptionPID  INT (11), OptionID  VARCHAR (100) DEFAULT (''), EquipmentTypeID INT (11), EquipmentTypeName VARCHAR (250) DEFAULT (''), EquipmentID INT (11), ModelNumber  VARCHAR (100) DEFAULT (''), AHRINo VARCHAR (100) DEFAULT (''), Cost FLOAT (9, 2) DEFAULT (0), Dimensions VARCHAR (100),CreatedDate DATETIME, EditedDate  DATETIME, SynchStatus TINYINT (1), BrandID INT (11), BrandName VARCHAR (100) DEFAULT (''), SeriesID INT (11), SeriesName VARCHAR (100) DEFAULT (''), IsAirflowAvailable   TINYINT (1), AirflowID1 INT (11), AirflowID2 INT (11), AirflowID3 INT (11), AirflowName1 VARCHAR (100) DEFAULT (''), AirflowName2 VARCHAR (100) DEFAULT (''), AirflowName3 VARCHAR (100) DEFAULT (''), CapacityType VARCHAR (10)  DEFAULT (''), CapacityHigh FLOAT (5, 2), CapacityLow FLOAT (5, 2), ProposalCapacityHigh FLOAT, CoolingCapacity INT (11), EER FLOAT (4, 2), SEER FLOAT (4, 2), Features VARCHAR (500) DEFAULT (''), Benefits VARCHAR (500) DEFAULT (''), Warranty VARCHAR (500) DEFAULT (''), Accreditations VARCHAR (500) DEFAULT (''), Brochures VARCHAR (500) DEFAULT (''), SEEROrAFU  FLOAT, EquipmentPicture VARCHAR (500) DEFAULT (''), NoOfPeopleNeeded FLOAT (5, 2), NoOfHrsNeeded FLOAT (5, 2), GrossMarginPer FLOAT (6, 4), EquipmentDesc VARCHAR (500) DEFAULT (''), FuelSource   VARCHAR (50)  NOT NULL DEFAULT (''), TankType    VARCHAR (50)  NOT NULL DEFAULT (''), TankSize  FLOAT (7, 2)  NOT NULL DEFAULT (0), IsRepairTaskIncluded TINYINT(1) NOT NULL DEFAULT 0 )");
			db.execSQL("ALTER TABLE 'esm_proposal_options' ADD COLUMN 'IsPriceOverrided' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_proposal_options' ADD COLUMN 'ListPrice' FLOAT (7,2) DEFAULT 0.00");
			db.execSQL("ALTER TABLE 'esm_proposal_options' ADD COLUMN 'CashDiscount' FLOAT (7,2) DEFAULT 0.00");
			db.execSQL("ALTER TABLE 'esm_proposal_options' ADD COLUMN 'CashPrice' FLOAT (7,2) DEFAULT 0.00");
			db.execSQL("ALTER TABLE 'esm_template_master' ADD COLUMN 'ParentID' VARCHAR(100) DEFAULT ''");
			db.execSQL("ALTER TABLE 'esm_template_equipment' ADD COLUMN 'IsSysOrEquipment' TINYINT(1) NOT NULL DEFAULT 1");
			db.execSQL("ALTER TABLE 'esm_proposal_equipment' ADD COLUMN 'IsSysOrEquipment' TINYINT(1) NOT NULL DEFAULT 1");
			db.execSQL("ALTER TABLE 'esm_proposal_master' ADD COLUMN 'IsNewWayProposal' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_template_master' ADD COLUMN 'IsNewWayProposal' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'CreateInvOnPropAccept' TINYINT(1) NOT NULL DEFAULT 0");
			// Existing dealer rows are set to 1, while the column default for later inserts stays
			// 0.
			db.execSQL("UPDATE 'dealer' SET 'CreateInvOnPropAccept' = 1");
			db.execSQL("ALTER TABLE 'esm_user_activity_log' ADD COLUMN 'EventSource' VARCHAR(15) NOT NULL DEFAULT ''");
			db.execSQL("ALTER TABLE 'esm_user_activity_log' ADD COLUMN 'UserName' VARCHAR(100)  NOT NULL DEFAULT ''");
			db.execSQL("ALTER TABLE 'esm_user_activity_log' ADD COLUMN 'OldPrice' FLOAT(9,2)  NOT NULL DEFAULT '0.00'");
			db.execSQL("ALTER TABLE 'esm_user_activity_log' ADD COLUMN 'NewPrice' FLOAT(9,2) NOT NULL DEFAULT '0.00'");
			db.execSQL("ALTER TABLE 'esm_user_activity_log' ADD COLUMN 'IsOverridedPrice' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_user_activity_log' ADD COLUMN 'IsInternalLog' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_user_activity_log' ADD COLUMN 'VersionNumber' FLOAT( 5, 3 ) ");
			db.execSQL("ALTER TABLE 'esm_user_activity_log' ADD COLUMN 'CusPID' INT( 11 ) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_user_activity_log' ADD COLUMN 'CustomerID' VARCHAR(100) NOT NULL DEFAULT ''");
			db.execSQL("ALTER TABLE 'esm_user_activity_log' ADD COLUMN 'OptionPID' INT( 11 ) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_user_activity_log' ADD COLUMN 'OptionUUID' VARCHAR(100) NOT NULL DEFAULT ''");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsDispPartDetailsInv' TINYINT(1) NOT NULL DEFAULT 0");
			// Part to repair task relationship with PartQty defaulting to 1; version 56 adds a
			// FLOAT PartQtyNew copied from it.
			db.execSQL("CREATE TABLE 'hvac_part_repairtask_relationship'('Repair_Task_ID' INT(11) NOT NULL DEFAULT '0','Part_ID' INT(11) NOT NULL DEFAULT '0','PartQty' INT(4) NOT NULL DEFAULT '1')");
			db.execSQL("ALTER TABLE 'esm_proposal_master' ADD 'IsPropOrTemp' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_equipment_data' ADD 'GrossMarginPer' FLOAT (5,2) NOT NULL DEFAULT -1");
			db.execSQL("ALTER TABLE 'esm_complete_system_variant' ADD 'GrossMarginPer' FLOAT (5,2) NOT NULL DEFAULT -1");
			db.execSQL("ALTER TABLE 'esm_material' ADD 'IsCostOrPrice' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_proposal_materials' ADD 'IsCostOrPrice' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_template_materials' ADD 'IsCostOrPrice' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_proposal_add_ons' ADD 'IsCostOrPrice' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'EqInstallerType' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'SubLaborCost' FLOAT( 7, 2 )  NOT NULL DEFAULT 0.00");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'ApplyMarginToInstalCost' TINYINT(1) NOT NULL DEFAULT 1");
			db.execSQL("ALTER TABLE 'esm_equipment_type' ADD COLUMN 'EqInstallerType' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_equipment_type' ADD COLUMN 'SubLaborCost' FLOAT( 7, 2 )  NOT NULL DEFAULT 0.00");
			db.execSQL("ALTER TABLE 'esm_complete_system_type' ADD COLUMN 'EqInstallerType' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_complete_system_type' ADD COLUMN 'SubLaborCost' FLOAT( 7, 2 )  NOT NULL DEFAULT 0.00");
			db.execSQL("ALTER TABLE 'esm_proposal_options' ADD COLUMN 'EqInstallerType' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_proposal_options' ADD COLUMN 'SubLaborCost' FLOAT( 7, 2 )  NOT NULL DEFAULT 0.00");
			db.execSQL("ALTER TABLE 'esm_proposal_equipment' ADD COLUMN 'EqInstallerType' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_proposal_equipment' ADD COLUMN 'SubLaborCost' FLOAT( 7, 2 )  NOT NULL DEFAULT 0.00");
			db.execSQL("ALTER TABLE 'esm_template_options' ADD COLUMN 'EqInstallerType' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_template_options' ADD COLUMN 'SubLaborCost' FLOAT( 7, 2 )  NOT NULL DEFAULT 0.00");
			db.execSQL("ALTER TABLE 'esm_proposal_master' ADD COLUMN 'ApplyMarginToInstalCost' TINYINT(1) NOT NULL DEFAULT 1");
			db.execSQL("ALTER TABLE 'hvac_sales_tax_master' ADD COLUMN 'IsDefault' TINYINT(1) NOT NULL DEFAULT '0'");
			db.execSQL("ALTER TABLE 'esm_proposal_master' ADD COLUMN 'SalesTaxPID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_proposal_master' ADD COLUMN 'SalesTaxCode' VARCHAR(100) NOT NULL DEFAULT ''");
			db.execSQL("ALTER TABLE 'esm_proposal_master' ADD COLUMN 'SalesTaxRate' FLOAT(7,5) NOT NULL DEFAULT 0.00");
			db.execSQL("ALTER TABLE 'esm_proposal_master' ADD COLUMN 'SalesTaxDesc' VARCHAR(250) NOT NULL DEFAULT ''");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsApplyTaxESM' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_proposal_master' ADD COLUMN 'IsApplyTaxESM' TINYINT(1) NOT NULL DEFAULT 0");
			// Equipment attributes and their values, with the type and equipment relation tables
			// that follow, all ensured with IF NOT EXISTS and carrying the audit quartet.
			db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_equipment_attributes' (ID INT(11) NOT NULL, AttributeName VARCHAR(100) NOT NULL DEFAULT '', Status TINYINT(1) NOT NULL DEFAULT '1', DealerID INT(11) NOT NULL DEFAULT '0', IsDeleted TINYINT(1) NOT NULL DEFAULT '0', IsSingleSelection TINYINT(1) NOT NULL DEFAULT 1, AddByID INT(11) NOT NULL DEFAULT '0', AddByUName VARCHAR(50) NOT NULL DEFAULT '', EditByID INT(11) NOT NULL DEFAULT '0', EditByUName VARCHAR(50) NOT NULL DEFAULT '', CreatedDate DATETIME, EditedDate DATETIME)");
			db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_equipment_attribute_values' ( ID INT(11) NOT NULL , DealerID INT(11) NOT NULL DEFAULT '0', AttributeID INT(11) NOT NULL DEFAULT '0', Value VARCHAR(150) NOT NULL DEFAULT '', IsDeleted TINYINT(1) NOT NULL DEFAULT '0', AddByID INT(11) NOT NULL DEFAULT '0', AddByUName VARCHAR(50) NOT NULL DEFAULT '', EditByID INT(11) NOT NULL DEFAULT '0', EditByUName VARCHAR(50) NOT NULL DEFAULT '', CreatedDate DATETIME , EditedDate DATETIME)");
			db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_equipment_type_attribute_relation' ( ID INT(11) NOT NULL, DealerID INT(11) NOT NULL DEFAULT '0', EquipTypeID INT(11) NOT NULL DEFAULT '0', AttribID INT(11) NOT NULL DEFAULT '0', AddByID INT(11) NOT NULL DEFAULT '0', AddByUName VARCHAR(50) NOT NULL DEFAULT '', EditByID INT(11) NOT NULL DEFAULT '0', EditByUName VARCHAR(50) NOT NULL DEFAULT '', CreatedDate DATETIME , EditedDate DATETIME)");
			db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_attributes_equipment_relation' ( ID INT(11) NOT NULL, AttribID INT(11) NOT NULL DEFAULT '0', AttribValID INT(11) NOT NULL DEFAULT '0', EquipRefID INT(11) NOT NULL DEFAULT '0', DealerID INT(11) NOT NULL DEFAULT '0', AddByID INT(11) NOT NULL DEFAULT '0', AddByUName varchar(50) NOT NULL DEFAULT '', EditByID INT(11) NOT NULL DEFAULT '0', EditByUName VARCHAR(50) NOT NULL DEFAULT '', CreatedDate DATETIME, EditedDate DATETIME)");
			db.execSQL("ALTER TABLE 'esm_proposal_master' ADD COLUMN 'CashPriceCustomLabel' VARCHAR(50) NOT NULL DEFAULT 'Cash Price'");
			db.execSQL("ALTER TABLE 'esm_proposal_master' ADD COLUMN 'FinancePriceCustomLabel' VARCHAR(50) NOT NULL DEFAULT 'Finance Price'");
			db.execSQL("ALTER TABLE 'esm_proposal_master' ADD COLUMN 'CashDiscountCustomLabel' VARCHAR(50) NOT NULL DEFAULT 'Cash Discount'");
			db.execSQL("ALTER TABLE 'esm_proposal_equipment' ADD COLUMN  'CompEquipmentTypes' VARCHAR( 700 ) NOT NULL DEFAULT  ''");
			db.execSQL("ALTER TABLE 'esm_proposal_equipment' ADD COLUMN  'SysOrEquipmentName' VARCHAR( 250 ) NOT NULL DEFAULT  ''");
			db.execSQL("ALTER TABLE 'esm_proposal_equipment' ADD COLUMN  'ModelName' VARCHAR( 1000 ) NOT NULL DEFAULT  ''");
			db.execSQL("ALTER TABLE 'esm_proposal_equipment' ADD COLUMN  'IsSpecific' TINYINT( 1 ) NOT NULL DEFAULT  1");
			db.execSQL("ALTER TABLE 'esm_template_master' ADD 'AddByID' INT(11) NOT NULL DEFAULT '0'");
			db.execSQL("ALTER TABLE 'esm_template_master' ADD 'AddByUName' VARCHAR(50) NOT NULL DEFAULT ''");
			db.execSQL("ALTER TABLE 'esm_template_master' ADD 'EditByID' INT(11) NOT NULL DEFAULT '0'");
			db.execSQL("ALTER TABLE 'esm_template_master' ADD 'EditByUName' VARCHAR(50) NOT NULL DEFAULT ''");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsPermEditTemp' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsTechORideESMPrice' TINYINT(1) NOT NULL DEFAULT 0");
			// Existing equipment rows read EQTypeTableName as 'hvac_diag_equipment_type'.
			db.execSQL("ALTER TABLE 'hvac_diag_equipment' ADD COLUMN 'EQTypeTableName' VARCHAR(50) NOT NULL DEFAULT 'hvac_diag_equipment_type'");
			db.execSQL("ALTER TABLE 'esm_complete_system_pre_defined' ADD COLUMN  'ModelName' VARCHAR( 1000 ) NOT NULL DEFAULT  ''");
			db.execSQL("ALTER TABLE 'esm_complete_system_variant' ADD COLUMN  'SysOrEquipmentName' VARCHAR( 250 ) NOT NULL DEFAULT  ''");
			// Both migrations run after the ModelName and SysOrEquipmentName columns above have
			// been added, inside the same transaction as the rest of this block.
			ESMUtils.ver11ModelNameMigration(db);
			ESMUtils.ver11SysOrEquipmentNameMigration(db);
		}

		if (oldVersion < 49)
		{
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'ApplyDiscRebateTo' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_proposal_master' ADD COLUMN 'ApplyDiscRebateTo' TINYINT(1) NOT NULL DEFAULT 0");
			// Only proposals whose CreatedVersionNumber equals '11.0' get ApplyDiscRebateTo 1; all
			// others keep the default 0. Templates get the same rule below.
			db.execSQL("UPDATE 'esm_proposal_master' SET ApplyDiscRebateTo = 1 WHERE CreatedVersionNumber = '11.0'");
			db.execSQL("ALTER TABLE 'esm_template_master' ADD COLUMN 'ApplyDiscRebateTo' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("UPDATE 'esm_template_master' SET ApplyDiscRebateTo = 1 WHERE CreatedVersionNumber = '11.0'");
		}

		if (oldVersion < 50)
		{
			// Attribute values chosen for a proposal equipment row, keyed by both PropEqPID and
			// PropEqID, with SynchStatus defaulting to 0.
			db.execSQL("CREATE TABLE IF NOT EXISTS 'esm_proposal_equip_attribute_relation' (ID INT(11) NOT NULL DEFAULT 0, RelUUID VARCHAR (100) DEFAULT (''), ProposalID VARCHAR (100) DEFAULT (''),PropPID INT(11) NOT NULL DEFAULT 0,PropEqID VARCHAR (100) DEFAULT (''),PropEqPID INT(11) NOT NULL DEFAULT 0,AttribID INT(11) NOT NULL DEFAULT '0', AttribValID INT(11) NOT NULL DEFAULT '0' ,DealerID INT(11) NOT NULL DEFAULT '0',SynchStatus TINYINT (1) DEFAULT 0, AddByID INT(11) NOT NULL DEFAULT '0', AddByUName VARCHAR(50) NOT NULL DEFAULT '', EditByID INT(11) NOT NULL DEFAULT '0', EditByUName VARCHAR(50) NOT NULL DEFAULT '', CreatedDate DATETIME, EditedDate DATETIME)");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsDowlinvAppmtSync' TINYINT(1) NOT NULL DEFAULT 0");
		}

		if (oldVersion < 51)
		{
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsTemplateLatestPrice' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_template_master' ADD COLUMN 'ProposalID' VARCHAR (100) DEFAULT ('')");
			// Existing options read IsPackageRenamed 0.
			db.execSQL("ALTER TABLE 'esm_proposal_options' ADD COLUMN 'IsPackageRenamed' TINYINT(1) NOT NULL DEFAULT 0");
		}

		if (oldVersion < 52)
		{
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsSalesTaxRequired' TINYINT(1) NOT NULL DEFAULT 0");
		}

		if (oldVersion < 53)
		{
			// Existing dealer rows read AllowLaborHourUpdate 1 and, below, QBSyncMethod 1.
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'AllowLaborHourUpdate' TINYINT(1) NOT NULL DEFAULT 1");
			db.execSQL("ALTER TABLE 'esm_equipment_type' ADD 'P3EquipTypePID' INT(11) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'QBSyncMethod' TINYINT(1) NOT NULL DEFAULT 1");
			db.execSQL("ALTER TABLE 'esm_proposal_master' ADD COLUMN 'PriceSelectOnAccept' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'PONumber' VARCHAR(30) DEFAULT ''");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'PONumberLabel' VARCHAR(100) DEFAULT''");
		}

		if (oldVersion < 54)
		{
			db.execSQL("ALTER TABLE 'Hvac_customer' ADD COLUMN 'DoNotService' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsRoundESMFinalPrice' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_proposal_master' ADD COLUMN 'IsRoundESMFinalPrice' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_master' ADD COLUMN 'PriceRoundOff' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'AllowTechToPastNotes' TINYINT(1) NOT NULL DEFAULT 1");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'AllowTechToPastInvoice' TINYINT(1) NOT NULL DEFAULT 1");
			db.execSQL("ALTER TABLE 'esm_rebate' ADD COLUMN 'PerflevelValueNew' FLOAT(7,2) NOT NULL DEFAULT 0.00");
			// Copies the integer PerflevelValue into the new FLOAT column, so 15 becomes 15.00 and
			// existing rebates keep their value.
			db.execSQL("UPDATE esm_rebate SET PerflevelValueNew = PerflevelValue");
			db.execSQL("ALTER TABLE 'esm_proposal_option_rebate' ADD COLUMN 'RebatePerflevelValueNew' FLOAT(7,2) NOT NULL DEFAULT 0.00");
			// Same copy for rebates already placed on proposal options.
			db.execSQL("UPDATE esm_proposal_option_rebate SET RebatePerflevelValueNew = RebatePerflevelValue");
		}

		if (oldVersion < 55)
		{
			db.execSQL("ALTER TABLE 'esm_rebate' ADD COLUMN 'IsSysOrEquipment' TINYINT(1) DEFAULT 1");
			db.execSQL("ALTER TABLE 'esm_proposal_option_rebate' ADD COLUMN 'IsSysOrEquipment' TINYINT(1) DEFAULT 1");
		}

		if (oldVersion < 56)
		{
			// SMS log with NOT NULL category, number, content, time, user and source columns
			// without defaults, so every insert must supply them; SMSSentFlag defaults to 1.
			db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_sms_log' ('ID' INT(11) NOT NULL , 'SMSCategory' VARCHAR(50) NOT NULL, 'SMSToNumber' VARCHAR(50) NOT NULL, 'SMSContent' TEXT NOT NULL, 'SMSDateTime' DATETIME NOT NULL, 'UserName' VARCHAR(50) NOT NULL, 'EventSource' VARCHAR(10) NOT NULL, 'SMSSentFlag' TINYINT(1) NOT NULL DEFAULT '1', 'CusPID' INT(11) NOT NULL DEFAULT '0', 'ServLocPID' INT(11) NOT NULL DEFAULT '0', 'PrimaryID' INT(11) NOT NULL DEFAULT '0', 'UserID' INT(11) DEFAULT '0', 'CreatedDate' DATETIME , 'EditedDate' DATETIME , 'TextCategory' TINYINT(1) DEFAULT '0','LastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00' )");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'TextLogReportCloudCount' INT(4) DEFAULT -1");
			db.execSQL("ALTER TABLE 'hvac_customer_location' ADD COLUMN 'TextLogReportLastSyncDate' DATETIME DEFAULT '2012-09-13 00:00:00'");
			db.execSQL("ALTER TABLE 'esm_complete_system_pre_defined' ADD COLUMN 'IsDeleted' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_model' ADD COLUMN 'IsDeleted' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_proposal_options' ADD COLUMN 'TechnicalDesc' VARCHAR(1000) NOT NULL DEFAULT ''");
			db.execSQL("ALTER TABLE 'esm_proposal_equipment' ADD COLUMN  'TechnicalDesc' VARCHAR(1000) NOT NULL DEFAULT ''");
			db.execSQL("ALTER TABLE 'esm_template_options' ADD COLUMN 'TechnicalDesc' VARCHAR(1000) NOT NULL DEFAULT ''");
			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'IsDispCustInProp' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_part_repairtask_relationship' ADD COLUMN 'PartQtyNew' FLOAT(5,2) NOT NULL DEFAULT 1");
			// Copies the integer PartQty into the FLOAT PartQtyNew column added above, e.g. 2
			// becomes 2.00.
			db.execSQL("UPDATE 'hvac_part_repairtask_relationship' SET PartQtyNew = PartQty");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsDisInvAddPartBttn' TINYINT(1) NOT NULL DEFAULT 1");
			db.execSQL("ALTER TABLE 'hvac_inv_customer_service_agreement' ADD COLUMN 'IsCancelled' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_customer_service_agreement' ADD COLUMN 'IsDeleted' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_customer_service_agreement_tuneup' ADD COLUMN 'IsDeleted' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'SARenewPrice' TINYINT(1) NOT NULL DEFAULT 1");
			// Existing customer agreements and dealer rows both read SARenewPrice 1.
			db.execSQL("ALTER TABLE 'hvac_inv_customer_service_agreement' ADD COLUMN 'SARenewPrice' TINYINT(1) NOT NULL DEFAULT 1");
		}

		if (oldVersion < 57)
		{
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsStreetNoRequired' TINYINT(1) NOT NULL DEFAULT 0");
		}

		if (oldVersion < 58)
		{
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'Duration' TIME");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'StartTime'  DATETIME NOT NULL DEFAULT '0000-00-00 00:00:00'");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'EndTime'  DATETIME NOT NULL DEFAULT '0000-00-00 00:00:00'");
			// To-do categories, items and assignees, each carrying Active, IsDeleted and
			// added/edited-by columns with defaults; items and assignees have a WebSyncFlag
			// defaulting to 0.
			db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_todo_category' (ID INT(11) NOT NULL, Name VARCHAR(100) NOT NULL DEFAULT '', Active TINYINT(1) NOT NULL DEFAULT '1',Color VARCHAR(10) NOT NULL DEFAULT '', IsDisplay TINYINT(1) NOT NULL DEFAULT '1', IsDeleted TINYINT(1) NOT NULL DEFAULT '0', AddedByID INT(11) NOT NULL DEFAULT '0',AddedByName VARCHAR(100) NOT NULL DEFAULT '',EditedByID INT(11) NOT NULL DEFAULT '0', EditedByName VARCHAR(100) NOT NULL DEFAULT '', CreatedDate DATETIME,EditedDate DATETIME)");
			db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_todo_master' (ID INT(11) NOT NULL DEFAULT 0,ToDoUUID VARCHAR (100) DEFAULT '',Description VARCHAR(500) NOT NULL DEFAULT '', Active TINYINT(1) NOT NULL DEFAULT '1', DueDate DATETIME,CategoryID INT(11) NOT NULL DEFAULT '0', IsPriority TINYINT(1) NOT NULL DEFAULT '0', IsCompleted TINYINT(1) NOT NULL DEFAULT '0', IsDeleted TINYINT(1) NOT NULL DEFAULT '0', WebSyncFlag  TINYINT(1) NOT NULL DEFAULT '0', AddedByID INT(11) NOT NULL DEFAULT '0',AddedByName VARCHAR(100) NOT NULL DEFAULT '',EditedByID INT(11) NOT NULL DEFAULT '0', EditedByName VARCHAR(100) NOT NULL DEFAULT '', CreatedDate DATETIME,EditedDate DATETIME)");
			db.execSQL("CREATE TABLE IF NOT EXISTS 'hvac_todo_assignee' (ID INT(11) NOT NULL DEFAULT 0,AssigneeUUID VARCHAR (100) DEFAULT '', ToDoID INT(11) NOT NULL DEFAULT '0', ToDoUUID VARCHAR (100) DEFAULT '',AssigneeID INT(11) NOT NULL DEFAULT '0', AssigneeType VARCHAR(50) NOT NULL DEFAULT '', Active TINYINT(1) NOT NULL DEFAULT '1',IsCompleted TINYINT(1) NOT NULL DEFAULT '0', CompletedDate  DATETIME, IsDeleted TINYINT(1) NOT NULL DEFAULT '0', WebSyncFlag  TINYINT(1) NOT NULL DEFAULT '0',AddedByID INT(11) NOT NULL DEFAULT '0', AddedByName VARCHAR(100) NOT NULL DEFAULT '',EditedByID INT(11) NOT NULL DEFAULT '0', EditedByName VARCHAR(100) NOT NULL DEFAULT '', CreatedDate DATETIME,EditedDate DATETIME)");
			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'IsDisplayCalendar' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'IsDisplayMultiTechCalendar' TINYINT(1) NOT NULL DEFAULT 0");
			// Plain CREATE TABLE guarded by this block; the next statement copies technician rows
			// into it straight away.
			db.execSQL("CREATE TABLE 'hvac_schedule_technician' (ID INT(11) NOT NULL, DealerID INT(11) NOT NULL, Name VARCHAR(250) DEFAULT '', Phone VARCHAR(45), Email VARCHAR(250) DEFAULT '', Active TINYINT(1) NOT NULL DEFAULT '1', InstalledStatus TINYINT(1) NOT NULL DEFAULT '1', ProfilePicName VARCHAR (500) DEFAULT '', Street Varchar (250) DEFAULT '', City Varchar (250) DEFAULT '', State Varchar (250) DEFAULT '', ZipCode Varchar (250) DEFAULT '',IsDefault TINYINT(1) NOT NULL DEFAULT 0,IsDeleted TINYINT(1) NOT NULL DEFAULT 0)");
			// Copies each technician row into the new table with the same ID, dealer, contact and
			// address fields and IsDefault 1; IsDeleted takes its default 0.
			db.execSQL("INSERT INTO hvac_schedule_technician(ID, DealerID, Name, Phone,Email,Active,InstalledStatus,ProfilePicName,Street,City,State,ZipCode,IsDefault) SELECT ID, DealerID, Name, Phone,Email,Active,InstalledStatus,ProfilePicName,Street,City,State,ZipCode,1 FROM technician");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'DefApptColCode' VARCHAR(8) NOT NULL DEFAULT '#7bc7fa'");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'WorkStartTime' TIME");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'WorkEndTime' TIME");
			// Per-module permission strings, NOT NULL with a fixed default, plus audit columns.
			db.execSQL("CREATE TABLE 'hvac_tech_permission' (PermissionID INT(11) NOT NULL,Module VARCHAR(100) NOT NULL DEFAULT '',Permission VARCHAR(4) NOT NULL DEFAULT '0000',CreatedDate DATETIME ,EditedDate DATETIME,AddByID INT(11) NOT NULL DEFAULT 0,AddByUName VARCHAR(50) NOT NULL DEFAULT '',EditByID INT(11) NOT NULL DEFAULT 0,EditByUName VARCHAR(50) NOT NULL DEFAULT '')");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'LocStreet1' VARCHAR(250) DEFAULT ''");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'LocStreet2' VARCHAR(250) DEFAULT ''");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'LocCity' VARCHAR(250) DEFAULT ''");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'LocState' VARCHAR(250) DEFAULT ''");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'LocZip' VARCHAR(10) DEFAULT ''");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'CustFirstName' VARCHAR(100) DEFAULT ''");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'CustLastName' VARCHAR(100) DEFAULT ''");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'CustCompanyName' VARCHAR(250) DEFAULT ''");
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'CustFullName' VARCHAR(250) DEFAULT ''");
			// Existing appointments read DataStatusCustomer 2.
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'DataStatusCustomer' TINYINT(1) DEFAULT 2");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsExpDateForProp' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'FreqExpNum' TINYINT(2) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'FreqExpPattern' VARCHAR(10) DEFAULT ''");
			db.execSQL("ALTER TABLE 'esm_proposal_options' ADD COLUMN 'PropExpDate' DATETIME NOT NULL DEFAULT ''");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsDispAllPhone' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsDispCancelCallsInCal' TINYINT(1) NOT NULL DEFAULT 1");
			// Existing appointments read IsDispCal 1, so they are marked for calendar display.
			db.execSQL("ALTER TABLE 'hvac_inv_schedule' ADD COLUMN 'IsDispCal' TINYINT(1) NOT NULL DEFAULT 1");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsRebateToInvoice' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'IsDisplayLatestApptOnly' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'DisplayNoOfDays' INT(11) NOT NULL DEFAULT 1");
			db.execSQL("ALTER TABLE 'technician' ADD COLUMN 'AllCallPastDayNo' INT(11) NOT NULL DEFAULT 0");
		}

		// For databases below version 59: per-option rate columns on esm_proposal_options with the
		// same names as on esm_proposal_master, bundle text, cart discount fields and a migration
		// from master to options.
		if (oldVersion < 59)
		{
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsDispSAPrefOnlyInvoice' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_proposal_equipment' ADD COLUMN 'RepairTaskQty' FLOAT(8,2) NOT NULL DEFAULT 1");
			db.execSQL("ALTER TABLE 'esm_proposal_options' ADD COLUMN 'InstGroupBaseRatePerHour' FLOAT(7,2) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_proposal_options' ADD COLUMN 'ESMSalesTaxRate' FLOAT(6,4) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_proposal_options' ADD COLUMN 'WarrantyReserveRate' FLOAT(6,4) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'esm_proposal_options' ADD COLUMN 'ListPriceMarkupPer'  FLOAT(6,4) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_bundle' ADD COLUMN 'Description' TEXT NOT NULL DEFAULT ''");
			db.execSQL("ALTER TABLE 'hvac_inv_bundle' ADD COLUMN 'Comments' TEXT NOT NULL DEFAULT ''");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'IsDiscApplied' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'DiscPerc' FLOAT(5,2) NOT NULL DEFAULT 0");
			// Runs after the four per-option rate columns above exist, inside the same upgrade
			// transaction.
			ESMUtils.ver12ProposalMastertoOptionsMigration(db);
		}

		if (oldVersion < 60)
		{
			db.execSQL("ALTER TABLE 'hvac_coupon' ADD COLUMN 'IsCodeCaseSensitive' TINYINT(1) NOT NULL DEFAULT 1");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsDispPartCostOnApp' TINYINT(1) NOT NULL DEFAULT 1");
			// Copies IsDispPartDetailsInv into the new IsDispPartCostOnApp for existing dealer
			// rows, replacing the default 1.
			db.execSQL("UPDATE 'dealer' SET 'IsDispPartCostOnApp' = IsDispPartDetailsInv");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'ESMSalesTaxPriority' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_inv_invoice_cart' ADD COLUMN 'IsOnTheFly' TINYINT(1) NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE 'hvac_location_contactinfo' ADD COLUMN 'PhoneType' VARCHAR(25) NOT NULL DEFAULT ''");
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'IsAutoGenerateWONumber' TINYINT(1) NOT NULL DEFAULT 0");
		}

		// Last step; a database stored at 60 runs only this block. Raising the constructor's
		// version to 62 needs a new guarded block after this one.
		if (oldVersion < 61)
		{
			db.execSQL("ALTER TABLE 'dealer' ADD COLUMN 'DefaultInvoiceTemplate' VARCHAR(25) NOT NULL DEFAULT 'Single'");
			db.execSQL("ALTER TABLE 'hvac_inv_service_agreement' ADD COLUMN 'IsDisplayDiscPerc' TINYINT(1) NOT NULL DEFAULT 1");
			// Delete details log created without IF NOT EXISTS under this guard; all columns
			// except DeleteDateTime are NOT NULL with defaults.
			db.execSQL("CREATE TABLE 'hvac_delete_details' (ID INT(11) NOT NULL DEFAULT 0,LogID VARCHAR(100) NOT NULL DEFAULT '',DealerID INT(11) NOT NULL DEFAULT 0,MemberID INT(11) NOT NULL DEFAULT 0 ,MemberName VARCHAR(100) NOT NULL DEFAULT '' , DeleteDateTime DATETIME,Category VARCHAR(100) NOT NULL DEFAULT '', DeletedPrimaryID VARCHAR(200) NOT NULL DEFAULT '', DeletedDetails TEXT NOT NULL DEFAULT '' , WebSyncFlag TINYINT(1) NOT NULL DEFAULT 0)");
		}
	}

}
