package com.belvarel.medical.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;
import android.util.Log;

import com.belvarel.medical.Constants;
import com.belvarel.medical.sharedpreferences.SharedPersistence;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Keeps a prebuilt database copied from assets and merges newer bundled tables and columns into it
 * when the stored version is older.
 */
public class DBSQLite extends SQLiteOpenHelper {

	private static final String TAG = "DBSQLite";

	private static String DB_PATH;

	private final Context myContext;
	/**
	 * Static, so the last opened helper's database is shared by all callers and by getMyDatabase.
	 */
	private static SQLiteDatabase myDatabase;
	
	private static String DB_FILE_NAME;

	/**
	 * Object to store the Application preferences.
	 */
	private SharedPersistence mPreferences;
	
	private DBSQLite(Context context, String database_name, int versionNumber) {		
		super(context, database_name, null, versionNumber);
		// The helper's own databases folder (/data/data/<pkg>/databases/ on a device), where the copy
		// and checks open the file.
		DB_PATH = context.getDatabasePath(database_name).getParent() + "/";
		DB_FILE_NAME = database_name;
		this.myContext = context;
		mPreferences = new SharedPersistence(context);
		Log.d(TAG, "new " + env());
	}


	/**
	 * Returns the SQLite DataBase
	 * 
	 */
	public SQLiteDatabase getSQLiteDatabase(){
		return myDatabase;
	}
	/**
	 * Creates a empty database on the system and rewrites it with your own database.
	 * */
	private void createDataBase() throws IOException {
		Log.d(TAG, "createDataBase");
		
		// Existence means the file opens as SQLite; a failed open counts as missing and triggers a
		// fresh copy.
		boolean dbExist = checkDataBase();
		Log.d(TAG, String.format("createDataBase (exists:%b)", dbExist));
		if (dbExist == false) {

			// Open it for issues
			SQLiteDatabase dbRead = getReadableDatabase();
			Log.d(TAG, String.format("createDataBase readable database created (%s)", dbRead.getPath()));
			dbRead.close();

			try {
				// Copy the database from assets
				copyDataBase(DB_PATH, DB_FILE_NAME);
				// Version is stored only after a successful copy, so a failed copy is retried on
				// the next open.
				mPreferences.setDatabaseVersion(Constants.DATABASE_VERSION_NUMBER);
			}			
			catch (IOException e) {
				throw new Error("Error copying database");
			}		
		}
		else {
			Log.d(TAG, "createDatabase checking database version");

			// The version comes from preferences, not the SQLite header, and onUpgrade does
			// nothing, so this check drives all schema merging.
			if(mPreferences.getDatabaseVersion() < Constants.DATABASE_VERSION_NUMBER ) {
				updateDatabase();
				mPreferences.setDatabaseVersion(Constants.DATABASE_VERSION_NUMBER);
			}
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each time you open the application.
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		Log.d(TAG, "checkDataBase");
		SQLiteDatabase checkDB = null;

		try {

			String myPath = DB_PATH + DB_FILE_NAME;
			Log.d(TAG, String.format("checkDataBase open database (%s)", myPath));
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (RuntimeException e) {
			Log.e(TAG, "checkDataBase failed", e);
		}

		if (checkDB != null) {
			checkDB.close();
		}

		return checkDB == null ? false : true;
	}

	/**
	 * Copies your database from your local assets-folder to the just created empty database in the system folder, from we can easily open it.
	 * */
	private void copyDataBase(String DatabasePath, String DatabaseName) throws IOException {

		Log.d(TAG, "copyDataBase");
		// Reads the asset named DB_FILE_NAME whatever DatabaseName is, so the temp copy holds the
		// same bundled file.
		InputStream myInput = myContext.getAssets().open(DB_FILE_NAME);
		String outFileName = DatabasePath + DatabaseName;

		OutputStream myOutput = new FileOutputStream(outFileName);
		byte[] buffer = new byte[1024];
		int length;

		// Stops at end of stream (-1).
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		myOutput.flush();
		myOutput.close();
		myInput.close();
		Log.d(TAG, "copyDataBase copied ok");
	}

	/**
	 * Copies the bundled database to a temporary file and merges its tables and columns into the existing database.
	 */
	private void updateDatabase() {

		Log.d(TAG, "updateDatabase");
		String tempDBName = "mremedy_temp.sqlite";
		try {
			copyDataBase(DB_PATH, tempDBName);
		} catch (IOException e) {
			Log.e(TAG, "updateDatabase copy error", e);
			throw new Error("Error updating database");
		}
		// Returns an empty list, never null, when the temp file cannot be read, so the merge loop
		// then does nothing.
		ArrayList<String> tableStructure = getTableStructure(DB_PATH, tempDBName);
		
		if(tableStructure!=null){
			
			String s = DB_PATH + DB_FILE_NAME;							
			try
			{
				SQLiteDatabase db= SQLiteDatabase.openDatabase(s, null,SQLiteDatabase.NO_LOCALIZED_COLLATORS);			
				SQLiteDatabase newDB = SQLiteDatabase.openDatabase(DB_PATH + tempDBName, null,SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				ArrayList<String> tableNames = getTableNames(newDB);
				
				// tableStructure and tableNames both sort by name, so index i is the same table in
				// each.
				for(int i =0;i<tableStructure.size();i++){
					try {
						// A CREATE TABLE that fails, usually because the table already exists,
						// falls back to adding missing columns.
						db.execSQL(tableStructure.get(i));
						Log.d(TAG,tableStructure.get(i));
					} catch(SQLiteException e) {
						alterTable(db, newDB, tableNames.get(i));
						Log.d(TAG, "Already Exist : "+tableStructure.get(i));
					}

				}

				db.close();
				newDB.close();
			}
			catch(SQLiteException e)
			{				
				Log.e(TAG, "updateDatabase tablestructure error", e);
				throw new Error("Error updating database");
			}
		}
		File file = new File(DB_PATH + tempDBName);
		// Removed after a successful merge so the next update copies afresh.
		file.delete();
	}


	private ArrayList<String> getTableStructure(String dbPath, String dbName) {

		ArrayList<String> result = new ArrayList<String>();
		String s = dbPath + dbName;		
		try
		{
			SQLiteDatabase db= SQLiteDatabase.openDatabase(s, null,SQLiteDatabase.OPEN_READWRITE);

			String query = "SELECT sql FROM sqlite_master WHERE type='table' ORDER BY name;";

			Cursor c = db.rawQuery(query, null);
			Log.d(TAG,"No.of Tables in "+dbName+" : "+c.getCount());
			while(c.moveToNext()){
				result.add(c.getString(0));
			}

			c.close();
			db.close();
		}
		catch(SQLiteException e)
		{
			e.printStackTrace();
		} 
		return result;
	}

	/**
	 * @param db database to read the table names from
	 * @return the table names, ordered by name
	 */
	private ArrayList<String> getTableNames(SQLiteDatabase db) {
		String query = "SELECT name FROM sqlite_master WHERE type='table' ORDER BY name";
		Cursor c = db.rawQuery(query, null);
		ArrayList<String> tableNames = getValuesFromCursor(c, 0);
		c.close();
		return tableNames;
	}


	/**
	 * Adds the columns of the table in nw that are missing in old.
	 * @param old
	 * @param nw
	 * @param table
	 */
	private void alterTable(SQLiteDatabase old, SQLiteDatabase nw,
			String table) {
		try {
			// In table_info rows, column 1 is the name, 2 the type, 3 notnull, 4 the default
			// value.
			String query = "PRAGMA table_info("+table+")";
			Cursor c = old.rawQuery(query, null);
			ArrayList<String> columsOld = getValuesFromCursor(c, 1);
			c.close();

			c = nw.rawQuery(query, null);
			while(c.moveToNext())
			{				
				String columnName = c.getString(1);				
				if(!columsOld.contains(columnName)) 
				{
					// Column name, type and default are appended as text, so the default keeps its
					// SQL form.
					String alterQuery = "ALTER TABLE "+table+" ADD COLUMN "+columnName+" "+c.getString(2);
					// SQLite refuses a NOT NULL column added without a non-null default, which
					// ends in the Error thrown below.
					if (c.getInt(3) == 1) {
						alterQuery +=  " NOT NULL";
					}
					if(c.getString(4) != null){
						alterQuery +=  " DEFAULT "+ c.getString(4);
					}
					old.execSQL(alterQuery);
					Log.d(TAG,"Altered Table: "+ alterQuery);
				}
			}

			c.close();

		} catch(SQLException e){
			e.printStackTrace();
			throw new Error("Error in altering Table");
		}		

	}


	/**
	 * @param c
	 * @param index
	 * @return
	 */
	private ArrayList<String> getValuesFromCursor(Cursor c, int index)
	{
		ArrayList<String> values = new ArrayList<String>();
		// Starts from the cursor's current position, so pass a fresh cursor.
		while(c.moveToNext())
		{
			values.add(c.getString(index));
		}
		return values;
	}


	/**
	 * @throws SQLException
	 */
	private void openDataBase() throws SQLException {

		Log.d(TAG, String.format("openDataBase (file:%s%s)", DB_PATH, DB_FILE_NAME));
		String myPath = DB_PATH + DB_FILE_NAME;


		myDatabase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		Log.d(TAG, "openDataBase database was opened");

	}

	@Override
	public synchronized void close() {
		if (myDatabase != null){
			myDatabase.close();
		}
		super.close();
	}

	/**
	 * Empty because the schema comes from the copied asset, not from SQL run here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {		
		Log.d(TAG, "onCreate");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, "OldVersion : "+oldVersion+" NewVersion : "+newVersion);		
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion){
		Log.d(TAG, "OldVersion : "+oldVersion+" NewVersion : "+newVersion);		
	}

	/**
	 * Executes the query on the mySqLiteDatabase.
	 * 
	 * @param sqlQuery -String value containing the Query to be Executed.
	 */
	public boolean executeQuery(String sqlQuery){

		try {
			Log.d(TAG, "Query : "+ sqlQuery);

			myDatabase.execSQL(sqlQuery);
			Log.d("SQLite Message", "Query execution Success.");

			return true;
		}
		catch(SQLiteException e){
			Log.e("SQLite Error", "Query execution Failed.");
			return false;
		}
	}

	/**
	 * Runs the raw query directly on the database.
	 * @param query (string containing the full selection query)
	 * @return Cursor, or null if the query failed
	 */
	public Cursor select(String query){

		Log.d(TAG,String.format("select (myDatabase: %s query: %s)", myDatabase, query));

		Cursor cursor = null;
		try {
			// Errors are logged and turned into a null return, so callers must check for null.
			cursor = myDatabase.rawQuery(query, null);
			Log.d(TAG, "select query was executed");
		} catch (SQLiteException e) {
			Log.e(TAG, "select query failed", e);
		}

		return cursor;
	}
	
	/***
	 * Get the number of Rows present in the Table. 
	 * The optional where condition can be passed to get the specific number of rows satisfying the where clause.
	 * 
	 * @param tableName -String value to find the number of rows in this Table.
	 * @param whereCondition -Optional value to define which rows need to be counted.
	 * 
	 * @return rowCount -Long Value containing the number of rows.
	 */
	public long getRowCount( String tableName, String whereCondition) {
		String sqlQuery;
		if(whereCondition != null)
			sqlQuery = "SELECT COUNT(*) FROM "+tableName+" "+whereCondition;
		else
			sqlQuery = "SELECT COUNT(*) FROM "+tableName;

		SQLiteStatement sqliteStatement = myDatabase.compileStatement(sqlQuery);

		long rowCount = sqliteStatement.simpleQueryForLong();
		
		sqliteStatement.close();
		
		return rowCount;
	}
	
	/***
	 * Runs the SQLite query to check whether a perticular row is present in the database.
	 * 
	 * @param query - SQL Query to be run on the Database - The string passed must contain a full SQL Query.
	 * 
	 * @return rowCount -Boolean value true if row is present, else returns false.
	 */
	public boolean getRowAvailability(String query) {
		Cursor c = myDatabase.rawQuery(query,null);
		int count  = c.getCount();
		c.close();
		// getCount runs the whole query, so a LIMIT 1 keeps this cheap.
		return count>0?true:false;
	}

	/**
	 * Opens the SQLite database in writable mode
	 * @param context
	 * @return the opened helper, or null if it could not be loaded
	 */
	public static DBSQLite openDatabase(Context context) {

		Log.d(TAG, "openDatabase");
		DBSQLite db = null;
		try {
			db = new DBSQLite(context, Constants.DATABASE_NAME,Constants.DATABASE_VERSION_NUMBER);
			db.createDataBase();						
			db.openDataBase();						
			Log.d(TAG, "openDatabase database created");
			return db;
		} catch (IllegalStateException e) {
			Log.e(TAG, "Database already created.", e);
		} catch (IOException ioe) {
			Log.e(TAG, "Unable to create database", ioe);
		} catch (SQLException sqle) {
			Log.e(TAG, "Unable to open database", sqle);
		} catch (Exception e) {
			Log.e(TAG, "Unable to load the database", e);
		}
		return null;
	}		


	public static SQLiteDatabase getMyDatabase() {
		return myDatabase;
	}


	private static String env() { 
		return String.format("db: %s%s", DB_PATH, DB_FILE_NAME)
				+ String.format("data directory: %s", 
						Environment.getDataDirectory());
	}
}
