/*
 * Copies user data from an older database file into a newer one. Three readers each open the
 * source database, turn every row of one table (favourite attendees, feedback, module status) into
 * a ready SQL statement, and close the database again. upgrade gathers all the statements and runs
 * them together on the target. Reader errors are swallowed and keep the rows read so far, while
 * any other failure is only logged, so upgrade never throws.
 */
package app.migration;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Locale;

import app.model.ModuleStatus;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.ContentDbUtils;

public class DatabaseUpgrader
{
	public static void upgrade(String fromDbPath, String toDbPath)
	{
		try
		{
			ArrayList<String> statements = new ArrayList<>();
			statements.addAll(attendeeStatements(fromDbPath));
			statements.addAll(feedbackStatements(fromDbPath));
			statements.addAll(moduleStatusStatements(fromDbPath));

			// With nothing to copy, the target database is never opened.
			if(statements.size() > 0)
			{
				SQLiteDatabase toDb = AppUtils.openDatabaseAt(toDbPath);
				// All statements go to the target through a single executeInTransaction call.
				boolean success = ContentDbUtils.executeInTransaction(toDb, statements);
				if(success)
				{
					AppLogger.logMessageIfNotEmpty("Successfully upgraded UserV2 to V3");
				}
				else
				{
					AppLogger.logMessageIfNotEmpty("Unable to upgrade UserV2");
				}
			}		
		}
		catch(Exception ex)
		{
			AppLogger.logMessageIfNotEmpty("Unable to upgrade UserV2");
		}
	}



	//---------------------------------------------
	//|	ATTENDEE
	//---------------------------------------------

	private static ArrayList<String> attendeeStatements(String path)
	{
		String statemente = String.format(Locale.ENGLISH, "SELECT * FROM fav_attendee");
		final ArrayList<String> statements = new ArrayList<>();
	
		SQLiteDatabase db = null;
		Cursor cursor = null;
	
		try
		{
			// Open database
			db = AppUtils.openDatabaseAt(path);

			// Query with the statement
			cursor = db.rawQuery(statemente, null);

			// Interpret results
			if(cursor != null)
			{
				if(cursor.moveToFirst())
				{
					// Enumerate attendees
					do
					{
						// Only the first column is kept, quoted as text; REPLACE makes a row that
						// conflicts with an existing key overwrite it instead of raising a
						// constraint error.
						statements.add(String.format(Locale.ENGLISH, "REPLACE INTO fav_attendee (attendee_id) VALUES ('%s')", cursor.getString(0)));
					}
					while(cursor.moveToNext());
				}
			}

			// Close cursor
			cursor.close();
		}
		catch (Exception ex)
		{
			// Return whatever was collected so far
		}
		finally
		{
			// The database is closed even after an exception, and the partial list is still
			// returned.
			if(db != null)
			{
				db.close();
			}
		}

		return statements;
	}



	//---------------------------------------------
	//|	FEEDBACK
	//---------------------------------------------

	private static ArrayList<String> feedbackStatements(String path)
	{
		String statemente = String.format(Locale.ENGLISH, "SELECT feedback_template_id, feedback_module_id, caller_template_id, caller_module_id FROM feedback");
		final ArrayList<String> statements = new ArrayList<>();

		SQLiteDatabase db = null;
		Cursor cursor = null;

		try
		{
			// Open database
			db = AppUtils.openDatabaseAt(path);

			// Query with the statement
			cursor = db.rawQuery(statemente, null);

			// Interpret results
			if(cursor != null)
			{
				if(cursor.moveToFirst())
				{
					// Enumerate feedback
					do
					{
						// Copies the four ids as integers; with plain INSERT, a constraint
						// conflict in the target makes that statement fail.
						statements.add(String.format(Locale.ENGLISH, "INSERT INTO feedback (feedback_template_id, feedback_module_id, caller_template_id, caller_module_id) VALUES (%d,%d,%d,%d)", cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3)));
					}
					while(cursor.moveToNext());
				}
			}

			// Close cursor
			cursor.close();
		}
		catch (Exception ex)
		{
			// Return whatever was collected so far
		}
		finally
		{
			if(db != null)
			{
				db.close();
			}
		}

		return statements;
	}



	//---------------------------------------------
	//|	MODULE STATUS
	//---------------------------------------------

	private static ArrayList<String> moduleStatusStatements(String path)
	{
		// Columns are listed explicitly, so their positions in each row are fixed regardless of
		// the table's full layout.
		String statemente = String.format(Locale.ENGLISH, "SELECT template_id, module_id, viewed, rating, bookmarked, notes, flags, visited FROM module_status");
		final ArrayList<String> statements = new ArrayList<>();

		SQLiteDatabase db = null;
		Cursor cursor = null;

		try
		{
			// Open database
			db = AppUtils.openDatabaseAt(path);

			// Query with the statement
			cursor = db.rawQuery(statemente, null);

			// Interpret results
			if(cursor != null)
			{
				if(cursor.moveToFirst())
				{
					// Enumerate module statuses
					do
					{
						ModuleStatus moduleStatus = new ModuleStatus();
						// Each row is loaded into a ModuleStatus and written back out by its
						// toSql.
						moduleStatus.readFromNoComment(cursor);

						statements.add(moduleStatus.toSql());
					}
					while(cursor.moveToNext());
				}
			}

			// Close cursor
			cursor.close();
		}
		catch (Exception ex)
		{
			// Return whatever was collected so far
		}
		finally
		{
			if(db != null)
			{
				db.close();
			}
		}

		return statements;
	}
}
