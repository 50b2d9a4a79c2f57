/*
 * Builds the SQLite town table on first open by reading a bundled CSV asset row by row into one
 * prepared insert. It rebuilds the table from scratch when the schema version rises. Loading
 * happens only through onCreate, so the file is read once per install or upgrade, not on every
 * open.
 */
package com.dravovia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

/**
 * The towns database: table PUEBLOS, made and filled from assets/pueblos.csv (a header line, then
 * one comma-separated row per town, in the order of the columns).
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Raising VERSION makes SQLiteOpenHelper call onUpgrade, which drops the table and reloads the
	 * CSV.
	 */
	private static final String NOMBRE = "pueblos.db";
	private static final int VERSION = 1;
	private final Context contexto;

	public DatabaseHelper(Context context) {
		super(context, NOMBRE, null, VERSION);
		// The application context is kept because onCreate runs later, at the first database open,
		// and needs it to reach the assets.
		contexto = context.getApplicationContext();
	}

	// SQLiteOpenHelper runs onCreate inside a transaction: if it fails, nothing is kept.
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE PUEBLOS (CODCOMU TEXT, CODPROV TEXT, LOCALIDAD TEXT, PROVINCIA TEXT, PROVINCIATRAFICO TEXT, CAPITAL TEXT, MUNICIPIO TEXT, LONGITUD REAL, LATITUD REAL)");
		// The statement is compiled once and rebound for every row; binding by index overwrites
		// the previous row's values.
		SQLiteStatement inserta = db.compileStatement("INSERT INTO PUEBLOS (CODCOMU, CODPROV, LOCALIDAD, PROVINCIA, PROVINCIATRAFICO, CAPITAL, MUNICIPIO, LONGITUD, LATITUD) VALUES (?,?,?,?,?,?,?,?,?)");
		try {
			BufferedReader lector = new BufferedReader(new InputStreamReader(contexto.getAssets().open("pueblos.csv"), "UTF-8"));
			try {
				// The first line is the header and is read only to be discarded.
				String linea = lector.readLine(); // header
				while ((linea = lector.readLine()) != null) {
					String[] campos = linea.split(",");
					for (int i = 0; i < 7; i++) {
						inserta.bindString(i + 1, campos[i]);
					}
					// Fields 7 and 8 go into the REAL longitude and latitude columns; a
					// non-numeric value or a short row throws out of onCreate.
					inserta.bindDouble(8, Double.parseDouble(campos[7]));
					inserta.bindDouble(9, Double.parseDouble(campos[8]));
					inserta.executeInsert();
				}
			} finally {
				lector.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("No se ha podido leer pueblos.csv", e);
		} finally {
			inserta.close();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping first lets the CREATE TABLE in onCreate run again without clashing with the old
		// table.
		db.execSQL("DROP TABLE IF EXISTS PUEBLOS");
		onCreate(db);
	}
}
