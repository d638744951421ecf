/*
 * Builds, checks and opens the SQLite schema behind the app's Room database, and hands out one
 * data-access object per table group. createOpenHelper wraps a RoomOpenHelper delegate whose
 * callbacks create, drop, open and validate sixteen tables at schema version 5. The resulting
 * helper comes from the configured factory, and those callbacks run when the database is first
 * opened. createInvalidationTracker registers the same sixteen table names so that change
 * observers keyed by table name hear of writes. clearAllTables empties every table in one
 * transaction and then compacts the file, and each DAO getter builds its implementation once,
 * caching it in a volatile field guarded by this object's monitor.
 */
package com.peldevel.rubyreceptionists.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.peldevel.rubyreceptionists.database.daos.ActivityDao;
import com.peldevel.rubyreceptionists.database.daos.ActivityDao_Impl;
import com.peldevel.rubyreceptionists.database.daos.BlockedCallerDao;
import com.peldevel.rubyreceptionists.database.daos.BlockedCallerDao_Impl;
import com.peldevel.rubyreceptionists.database.daos.ChatAgentDao;
import com.peldevel.rubyreceptionists.database.daos.ChatAgentDao_Impl;
import com.peldevel.rubyreceptionists.database.daos.ChatMessageDao;
import com.peldevel.rubyreceptionists.database.daos.ChatMessageDao_Impl;
import com.peldevel.rubyreceptionists.database.daos.GrayListDao;
import com.peldevel.rubyreceptionists.database.daos.GrayListDao_Impl;
import com.peldevel.rubyreceptionists.database.daos.PermissionsDao;
import com.peldevel.rubyreceptionists.database.daos.PermissionsDao_Impl;
import com.peldevel.rubyreceptionists.database.daos.ReachAtDao;
import com.peldevel.rubyreceptionists.database.daos.ReachAtDao_Impl;
import com.peldevel.rubyreceptionists.database.daos.RubyContactPhoneDao;
import com.peldevel.rubyreceptionists.database.daos.RubyContactPhoneDao_Impl;
import com.peldevel.rubyreceptionists.database.daos.RubyContactsDao;
import com.peldevel.rubyreceptionists.database.daos.RubyContactsDao_Impl;
import com.peldevel.rubyreceptionists.database.daos.SpoofingLinesDao;
import com.peldevel.rubyreceptionists.database.daos.SpoofingLinesDao_Impl;
import com.peldevel.rubyreceptionists.database.daos.StatusDao;
import com.peldevel.rubyreceptionists.database.daos.StatusDao_Impl;
import com.peldevel.rubyreceptionists.database.daos.TextDao;
import com.peldevel.rubyreceptionists.database.daos.TextDao_Impl;
import com.peldevel.rubyreceptionists.database.daos.UserDao;
import com.peldevel.rubyreceptionists.database.daos.UserDao_Impl;
import com.peldevel.rubyreceptionists.database.daos.UserProfileCompaniesDao;
import com.peldevel.rubyreceptionists.database.daos.UserProfileCompaniesDao_Impl;
import com.peldevel.rubyreceptionists.database.daos.UserProfileEmailsDao;
import com.peldevel.rubyreceptionists.database.daos.UserProfileEmailsDao_Impl;
import com.peldevel.rubyreceptionists.database.daos.UserProfilePhonesDao;
import com.peldevel.rubyreceptionists.database.daos.UserProfilePhonesDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database whose getters return the abstract DAO types declared by AppDatabase, each
 * backed by its _Impl class constructed with this database so that all DAOs share one open helper
 * and one invalidation tracker.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached ActivityDao_Impl, null until getActivityDao first runs. It is volatile so that a thread
   * reading it as non-null outside the lock also sees a fully constructed object; every other DAO
   * field below follows the same rule.
   */
  private volatile ActivityDao _activityDao;

  /**
   * Holder for the blocked-caller DAO, set once inside getBlockedCallerDao and never cleared
   * afterwards.
   */
  private volatile BlockedCallerDao _blockedCallerDao;

  /**
   * Holder for the chat-agent DAO, written only inside the synchronized block of getChatAgentDao.
   */
  private volatile ChatAgentDao _chatAgentDao;

  /**
   * Holder for the chat-message DAO, lazily filled by getChatMessageDao on first request.
   */
  private volatile ChatMessageDao _chatMessageDao;

  /**
   * Holder for the gray-list DAO, null until getGrayListDao is called.
   */
  private volatile GrayListDao _grayListDao;

  /**
   * Holder for the permissions DAO, written once under the monitor in getPermissionsDao.
   */
  private volatile PermissionsDao _permissionsDao;

  /**
   * Holder for the reach-at DAO, filled on demand by getReachAtDao.
   */
  private volatile ReachAtDao _reachAtDao;

  /**
   * Holder for the contact-phone DAO, lazily created by getRubyContactPhoneDao.
   */
  private volatile RubyContactPhoneDao _rubyContactPhoneDao;

  /**
   * Holder for the contacts DAO, lazily created by getRubyContactsDao.
   */
  private volatile RubyContactsDao _rubyContactsDao;

  /**
   * Holder for the spoofing-lines DAO, created the first time getSpoofingLinesDao runs.
   */
  private volatile SpoofingLinesDao _spoofingLinesDao;

  /**
   * Holder for the status DAO, created the first time getStatusDao runs.
   */
  private volatile StatusDao _statusDao;

  /**
   * Holder for the text DAO, set once by getTextDao.
   */
  private volatile TextDao _textDao;

  /**
   * Holder for the user DAO, set once by getUserDao.
   */
  private volatile UserDao _userDao;

  /**
   * Holder for the profile-companies DAO, set once by getUserProfileCompaniesDao.
   */
  private volatile UserProfileCompaniesDao _userProfileCompaniesDao;

  /**
   * Holder for the profile-emails DAO, set once by getUserProfileEmailsDao.
   */
  private volatile UserProfileEmailsDao _userProfileEmailsDao;

  /**
   * Holder for the profile-phones DAO, set once by getUserProfilePhonesDao.
   */
  private volatile UserProfilePhonesDao _userProfilePhonesDao;

  /**
   * Called by Room while the database object is being built. It returns the open helper, and
   * through it every later open of the file runs the delegate callbacks below: create or migrate,
   * then validate, then open.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is constructed with version 5. RoomOpenHelper compares this with the file's
    // stored user version to choose between creating, migrating or leaving the schema as is.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      // Runs only when the file is new (user version 0), or again after dropAllTables during a
      // destructive migration. It lays down all sixteen tables plus the master table that records
      // the schema hash.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The single user row is keyed by a non-null integer userId; every other column may hold
        // NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_table` (`userId` INTEGER NOT NULL, `contact_guid` TEXT, `client_guid` TEXT, `first_name` TEXT, `last_name` TEXT, `job_title` TEXT, `salesforce_account_id` TEXT, `token_customer_id` TEXT, `courtesy_title` TEXT, `preferred_pronoun` TEXT, PRIMARY KEY(`userId`))");
        // Permission flags are stored as nullable INTEGER columns, so a missing flag reads back as
        // NULL rather than 0 unless the mapping layer converts it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `permissions_table` (`permissionsId` INTEGER NOT NULL, `can_see_payments` INTEGER, `can_see_all_calls` INTEGER, `can_see_invoices` INTEGER, `can_see_minutes` INTEGER, `has_voicemail_box` INTEGER, `can_record_voicemail_greeting` INTEGER, `can_see_assists` INTEGER, `can_see_calls_other_than_own` INTEGER, `can_call_spoof` INTEGER, `can_ruby_route` INTEGER, `can_text` INTEGER, `can_edit_companies` INTEGER, PRIMARY KEY(`permissionsId`))");
        // Rows are keyed by company_id. Inserting a second row with the same company_id conflicts
        // with the primary key, and what happens then depends on the DAO's conflict strategy.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `spoofing_lines_table` (`company_id` INTEGER NOT NULL, `company_name` TEXT, `number_to_spoof` TEXT, `name_to_spoof` TEXT, `can_call_spoof` INTEGER, `can_text` INTEGER, PRIMARY KEY(`company_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_profile_companies_table` (`company_id` INTEGER NOT NULL, `company_name` TEXT, PRIMARY KEY(`company_id`))");
        // AUTOINCREMENT with NOT NULL makes SQLite pick the next id from sqlite_sequence, so ids
        // are never reused even after rows are deleted. The schema check below expects notNull
        // true for this key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_profile_phones_table` (`userProfilePhonesId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contact_item_id` INTEGER, `description` TEXT, `phone_number` TEXT, `can_give_out` INTEGER, `formatted_description_and_number` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_profile_emails_table` (`userProfileEmailsId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `description` TEXT, `address` TEXT, `can_give_out` INTEGER)");
        // Keyed by an id that the app supplies rather than one SQLite assigns.
        // ruby_contact_phone_table refers to the same id through its own ruby_contact_id column,
        // but no foreign key enforces the link.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ruby_contacts_table` (`ruby_contact_id` INTEGER NOT NULL, `first_name` TEXT, `last_name` TEXT, `company_name` TEXT, PRIMARY KEY(`ruby_contact_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ruby_contact_phone_table` (`rubyContactPhoneId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ruby_contact_id` INTEGER, `phone_number` TEXT)");
        // INTEGER PRIMARY KEY without NOT NULL aliases SQLite's rowid. Inserting NULL for
        // blocked_numbers_id therefore gets an assigned value, one more than the current largest,
        // instead of storing NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `blocked_caller_table` (`blocked_numbers_id` INTEGER, `blocked_digits` TEXT, `blocked_name` TEXT, `blocked_company` TEXT, PRIMARY KEY(`blocked_numbers_id`))");
        // Only is_taking_calls and is_shortcut are NOT NULL, matching the two columns marked
        // notNull true in the validation map. An insert that leaves either of them NULL fails with
        // a constraint error.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `status_table` (`status_id` INTEGER, `name` TEXT, `is_taking_calls` INTEGER NOT NULL, `is_shortcut` INTEGER NOT NULL, `additional_instructions` TEXT, `start_time` INTEGER, `stop_time` INTEGER, `stop_time_id` INTEGER, `memo_description` TEXT, `memo_id` INTEGER, `action_description` TEXT, `action_id` INTEGER, PRIMARY KEY(`status_id`))");
        // Unlike the profile tables, this AUTOINCREMENT key has no NOT NULL clause, and the
        // validation entry correspondingly expects notNull false. Changing either side alone
        // breaks validation on the next open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reach_at_table` (`reach_at_id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `value` TEXT, `status_id` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gray_list_table` (`gray_list_id` INTEGER, `name` TEXT, `status_id` INTEGER, PRIMARY KEY(`gray_list_id`))");
        // The widest table, keyed by a non-null text activityId. text_table, chat_message_table
        // and chat_agent_table carry an activityId TEXT column pointing here by value only, with
        // no foreign key or index.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `activity_table` (`activityId` TEXT NOT NULL, `activityStartTime` INTEGER, `type` TEXT, `isFlagged` INTEGER, `isRead` INTEGER, `isContactActivity` INTEGER, `isArchived` INTEGER, `callId` INTEGER, `companyId` INTEGER, `allOtherGatherFields` TEXT, `callerCompany` TEXT, `callerIdName` TEXT, `callerIdNumber` TEXT, `callerNumber` TEXT, `callFrom` TEXT, `callOutcome` TEXT, `callTag` TEXT, `callTimeLocal` TEXT, `callTimeText` TEXT, `callTo` TEXT, `gatheredName` TEXT, `gatheredNumber` TEXT, `hasMessage` INTEGER, `hasVoicemail` INTEGER, `isBilled` INTEGER, `messageActions` TEXT, `messageId` INTEGER, `messageText` TEXT, `vmMessageId` INTEGER, `transcriptionText` TEXT, `messageTime` TEXT, `actions` TEXT, `toName` TEXT, `fromName` TEXT, `fromCompany` TEXT, `receptionistName` TEXT, `receptionistTimeText` TEXT, `callDuration` TEXT, `calledFromNumber` TEXT, `callerIdInfo` TEXT, `forwardedToNumber` TEXT, `numberDialed` TEXT, `assistDescription` TEXT, `assistTimeText` TEXT, `assistType` TEXT, `callMadeBy` TEXT, `thirdPartyName` TEXT, `thirdPartyNumber` TEXT, `companyName` TEXT, `companyNumber` TEXT, `unreadTexts` INTEGER, `companyProfileId` INTEGER, `companyProfileText` TEXT, `clientId` INTEGER, `chatId` TEXT, `chatStartUrl` TEXT, `fromField` TEXT, `toField` TEXT, `outcome` TEXT, `outcomeFormatted` TEXT, `opportunityEmail` TEXT, `opportunityLocation` TEXT, `opportunityPhone` TEXT, `actionNeeded` TEXT, `elapsedTime` TEXT, `chatReferralUrl` TEXT, `visitorIpAddress` TEXT, `tags` TEXT, `closedByChatAgent` TEXT, PRIMARY KEY(`activityId`))");
        // incoming is the only NOT NULL column besides the key; textId is assigned by
        // AUTOINCREMENT when left NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `text_table` (`textId` INTEGER PRIMARY KEY AUTOINCREMENT, `activityId` TEXT, `timestamp` INTEGER, `incoming` INTEGER NOT NULL, `status` TEXT, `body` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_message_table` (`chatMessageId` INTEGER PRIMARY KEY AUTOINCREMENT, `activityId` TEXT, `authorType` TEXT, `authorName` TEXT, `body` TEXT, `messageTimeUtc` INTEGER)");
        // Keyed by a non-null text chatAgentId, so an agent appears at most once however many
        // activities mention it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_agent_table` (`chatAgentId` TEXT NOT NULL, `activityId` TEXT, `chatAgentShortName` TEXT, PRIMARY KEY(`chatAgentId`))");
        // This bookkeeping table is not one of the sixteen entity tables and is left out of
        // dropAllTables, clearAllTables and the invalidation tracker.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE against the fixed key 42 keeps exactly one row. RoomOpenHelper reads
        // this hash on each open and compares it with the first hash string passed to it.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '90c53dbcd60030777ef21ac26312ecf7')");
      }

      // Called by RoomOpenHelper when no migration path exists and destructive fallback is
      // allowed. After it returns, createAllTables runs again, so the whole sequence leaves an
      // empty schema at version 5.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `user_table`");
        _db.execSQL("DROP TABLE IF EXISTS `permissions_table`");
        _db.execSQL("DROP TABLE IF EXISTS `spoofing_lines_table`");
        _db.execSQL("DROP TABLE IF EXISTS `user_profile_companies_table`");
        _db.execSQL("DROP TABLE IF EXISTS `user_profile_phones_table`");
        _db.execSQL("DROP TABLE IF EXISTS `user_profile_emails_table`");
        _db.execSQL("DROP TABLE IF EXISTS `ruby_contacts_table`");
        _db.execSQL("DROP TABLE IF EXISTS `ruby_contact_phone_table`");
        _db.execSQL("DROP TABLE IF EXISTS `blocked_caller_table`");
        _db.execSQL("DROP TABLE IF EXISTS `status_table`");
        _db.execSQL("DROP TABLE IF EXISTS `reach_at_table`");
        _db.execSQL("DROP TABLE IF EXISTS `gray_list_table`");
        _db.execSQL("DROP TABLE IF EXISTS `activity_table`");
        _db.execSQL("DROP TABLE IF EXISTS `text_table`");
        _db.execSQL("DROP TABLE IF EXISTS `chat_message_table`");
        _db.execSQL("DROP TABLE IF EXISTS `chat_agent_table`");
        // mCallbacks holds the callbacks registered when the database was built and may be null if
        // none were added. Each callback learns of the destructive migration only after every
        // table has been dropped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file, letting registered callbacks seed data
      // into the now-existing tables.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migrate step and after the schema has passed
      // validation.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Storing the open database first matters: the invalidation tracker set up on the next
        // line and any callback that reaches back through this object need mDatabase to be
        // non-null.
        mDatabase = _db;
        // Installs the tracker's support structures on this connection before callbacks run, so
        // writes made inside onOpen callbacks are already tracked.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migrations. It removes the content-sync triggers Room uses for full-text
      // tables so that migrations can alter tables without those triggers firing; this schema
      // declares no full-text tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty because no full-text tables or views need rebuilding after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Reads the live schema of each entity table with TableInfo.read and compares it with the
      // expected column set. It returns a failed result naming the first table that differs, and
      // success only when all sixteen match. RoomOpenHelper treats a failed result as fatal for
      // the open.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The Column arguments are name, declared type, notNull, position in the primary key (0
        // for non-key columns), default value, and origin. The map capacity of 10 equals the
        // number of user_table columns.
        final HashMap<String, TableInfo.Column> _columnsUserTable = new HashMap<String, TableInfo.Column>(10);
        _columnsUserTable.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("contact_guid", new TableInfo.Column("contact_guid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("client_guid", new TableInfo.Column("client_guid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("job_title", new TableInfo.Column("job_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("salesforce_account_id", new TableInfo.Column("salesforce_account_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("token_customer_id", new TableInfo.Column("token_customer_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("courtesy_title", new TableInfo.Column("courtesy_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("preferred_pronoun", new TableInfo.Column("preferred_pronoun", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty foreign-key and index sets mean an existing table that gained an index or foreign
        // key outside this code would also fail validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserTable = new TableInfo("user_table", _columnsUserTable, _foreignKeysUserTable, _indicesUserTable);
        // If the table does not exist, read returns an info with no columns. That never equals the
        // expected info, so a missing table also produces a failed result.
        final TableInfo _existingUserTable = TableInfo.read(_db, "user_table");
        if (! _infoUserTable.equals(_existingUserTable)) {
          // The message names the table and its entity class and prints both the expected and the
          // found TableInfo, which is the text shown when opening fails. Every later block builds
          // its message the same way.
          return new RoomOpenHelper.ValidationResult(false, "user_table(com.peldevel.rubyreceptionists.database.entities.UserEntity).\n"
                  + " Expected:\n" + _infoUserTable + "\n"
                  + " Found:\n" + _existingUserTable);
        }
        // Thirteen columns: the non-null key plus twelve nullable flag columns, all of type
        // INTEGER.
        final HashMap<String, TableInfo.Column> _columnsPermissionsTable = new HashMap<String, TableInfo.Column>(13);
        _columnsPermissionsTable.put("permissionsId", new TableInfo.Column("permissionsId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermissionsTable.put("can_see_payments", new TableInfo.Column("can_see_payments", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermissionsTable.put("can_see_all_calls", new TableInfo.Column("can_see_all_calls", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermissionsTable.put("can_see_invoices", new TableInfo.Column("can_see_invoices", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermissionsTable.put("can_see_minutes", new TableInfo.Column("can_see_minutes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermissionsTable.put("has_voicemail_box", new TableInfo.Column("has_voicemail_box", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermissionsTable.put("can_record_voicemail_greeting", new TableInfo.Column("can_record_voicemail_greeting", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermissionsTable.put("can_see_assists", new TableInfo.Column("can_see_assists", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermissionsTable.put("can_see_calls_other_than_own", new TableInfo.Column("can_see_calls_other_than_own", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermissionsTable.put("can_call_spoof", new TableInfo.Column("can_call_spoof", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermissionsTable.put("can_ruby_route", new TableInfo.Column("can_ruby_route", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermissionsTable.put("can_text", new TableInfo.Column("can_text", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPermissionsTable.put("can_edit_companies", new TableInfo.Column("can_edit_companies", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPermissionsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPermissionsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPermissionsTable = new TableInfo("permissions_table", _columnsPermissionsTable, _foreignKeysPermissionsTable, _indicesPermissionsTable);
        final TableInfo _existingPermissionsTable = TableInfo.read(_db, "permissions_table");
        if (! _infoPermissionsTable.equals(_existingPermissionsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "permissions_table(com.peldevel.rubyreceptionists.database.entities.PermissionsEntity).\n"
                  + " Expected:\n" + _infoPermissionsTable + "\n"
                  + " Found:\n" + _existingPermissionsTable);
        }
        // company_id is primary-key position 1 and notNull true, matching the NOT NULL PRIMARY KEY
        // clause in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsSpoofingLinesTable = new HashMap<String, TableInfo.Column>(6);
        _columnsSpoofingLinesTable.put("company_id", new TableInfo.Column("company_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpoofingLinesTable.put("company_name", new TableInfo.Column("company_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpoofingLinesTable.put("number_to_spoof", new TableInfo.Column("number_to_spoof", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpoofingLinesTable.put("name_to_spoof", new TableInfo.Column("name_to_spoof", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpoofingLinesTable.put("can_call_spoof", new TableInfo.Column("can_call_spoof", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpoofingLinesTable.put("can_text", new TableInfo.Column("can_text", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpoofingLinesTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSpoofingLinesTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSpoofingLinesTable = new TableInfo("spoofing_lines_table", _columnsSpoofingLinesTable, _foreignKeysSpoofingLinesTable, _indicesSpoofingLinesTable);
        final TableInfo _existingSpoofingLinesTable = TableInfo.read(_db, "spoofing_lines_table");
        if (! _infoSpoofingLinesTable.equals(_existingSpoofingLinesTable)) {
          return new RoomOpenHelper.ValidationResult(false, "spoofing_lines_table(com.peldevel.rubyreceptionists.database.entities.SpoofingLinesEntity).\n"
                  + " Expected:\n" + _infoSpoofingLinesTable + "\n"
                  + " Found:\n" + _existingSpoofingLinesTable);
        }
        // Two columns only. company_name is nullable, so a company row can exist with no name.
        final HashMap<String, TableInfo.Column> _columnsUserProfileCompaniesTable = new HashMap<String, TableInfo.Column>(2);
        _columnsUserProfileCompaniesTable.put("company_id", new TableInfo.Column("company_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfileCompaniesTable.put("company_name", new TableInfo.Column("company_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserProfileCompaniesTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserProfileCompaniesTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserProfileCompaniesTable = new TableInfo("user_profile_companies_table", _columnsUserProfileCompaniesTable, _foreignKeysUserProfileCompaniesTable, _indicesUserProfileCompaniesTable);
        final TableInfo _existingUserProfileCompaniesTable = TableInfo.read(_db, "user_profile_companies_table");
        if (! _infoUserProfileCompaniesTable.equals(_existingUserProfileCompaniesTable)) {
          return new RoomOpenHelper.ValidationResult(false, "user_profile_companies_table(com.peldevel.rubyreceptionists.database.entities.UserProfileCompaniesEntity).\n"
                  + " Expected:\n" + _infoUserProfileCompaniesTable + "\n"
                  + " Found:\n" + _existingUserProfileCompaniesTable);
        }
        // userProfilePhonesId is expected notNull true because its DDL says AUTOINCREMENT NOT
        // NULL. Compare reach_at_id below, which is expected nullable.
        final HashMap<String, TableInfo.Column> _columnsUserProfilePhonesTable = new HashMap<String, TableInfo.Column>(6);
        _columnsUserProfilePhonesTable.put("userProfilePhonesId", new TableInfo.Column("userProfilePhonesId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePhonesTable.put("contact_item_id", new TableInfo.Column("contact_item_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePhonesTable.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePhonesTable.put("phone_number", new TableInfo.Column("phone_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePhonesTable.put("can_give_out", new TableInfo.Column("can_give_out", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfilePhonesTable.put("formatted_description_and_number", new TableInfo.Column("formatted_description_and_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserProfilePhonesTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserProfilePhonesTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserProfilePhonesTable = new TableInfo("user_profile_phones_table", _columnsUserProfilePhonesTable, _foreignKeysUserProfilePhonesTable, _indicesUserProfilePhonesTable);
        final TableInfo _existingUserProfilePhonesTable = TableInfo.read(_db, "user_profile_phones_table");
        if (! _infoUserProfilePhonesTable.equals(_existingUserProfilePhonesTable)) {
          return new RoomOpenHelper.ValidationResult(false, "user_profile_phones_table(com.peldevel.rubyreceptionists.database.entities.UserProfilePhonesEntity).\n"
                  + " Expected:\n" + _infoUserProfilePhonesTable + "\n"
                  + " Found:\n" + _existingUserProfilePhonesTable);
        }
        // Same key pattern as the phones table: an AUTOINCREMENT key that is not null, then three
        // nullable columns.
        final HashMap<String, TableInfo.Column> _columnsUserProfileEmailsTable = new HashMap<String, TableInfo.Column>(4);
        _columnsUserProfileEmailsTable.put("userProfileEmailsId", new TableInfo.Column("userProfileEmailsId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfileEmailsTable.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfileEmailsTable.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserProfileEmailsTable.put("can_give_out", new TableInfo.Column("can_give_out", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserProfileEmailsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserProfileEmailsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserProfileEmailsTable = new TableInfo("user_profile_emails_table", _columnsUserProfileEmailsTable, _foreignKeysUserProfileEmailsTable, _indicesUserProfileEmailsTable);
        final TableInfo _existingUserProfileEmailsTable = TableInfo.read(_db, "user_profile_emails_table");
        if (! _infoUserProfileEmailsTable.equals(_existingUserProfileEmailsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "user_profile_emails_table(com.peldevel.rubyreceptionists.database.entities.UserProfileEmailsEntity).\n"
                  + " Expected:\n" + _infoUserProfileEmailsTable + "\n"
                  + " Found:\n" + _existingUserProfileEmailsTable);
        }
        // Expected key ruby_contact_id, non-null at position 1, plus three nullable text columns.
        final HashMap<String, TableInfo.Column> _columnsRubyContactsTable = new HashMap<String, TableInfo.Column>(4);
        _columnsRubyContactsTable.put("ruby_contact_id", new TableInfo.Column("ruby_contact_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRubyContactsTable.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRubyContactsTable.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRubyContactsTable.put("company_name", new TableInfo.Column("company_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRubyContactsTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRubyContactsTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRubyContactsTable = new TableInfo("ruby_contacts_table", _columnsRubyContactsTable, _foreignKeysRubyContactsTable, _indicesRubyContactsTable);
        final TableInfo _existingRubyContactsTable = TableInfo.read(_db, "ruby_contacts_table");
        if (! _infoRubyContactsTable.equals(_existingRubyContactsTable)) {
          return new RoomOpenHelper.ValidationResult(false, "ruby_contacts_table(com.peldevel.rubyreceptionists.database.entities.RubyContactEntity).\n"
                  + " Expected:\n" + _infoRubyContactsTable + "\n"
                  + " Found:\n" + _existingRubyContactsTable);
        }
        // The ruby_contact_id here is a plain nullable INTEGER with primary-key position 0, unlike
        // the keyed column of the same name in ruby_contacts_table.
        final HashMap<String, TableInfo.Column> _columnsRubyContactPhoneTable = new HashMap<String, TableInfo.Column>(3);
        _columnsRubyContactPhoneTable.put("rubyContactPhoneId", new TableInfo.Column("rubyContactPhoneId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRubyContactPhoneTable.put("ruby_contact_id", new TableInfo.Column("ruby_contact_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRubyContactPhoneTable.put("phone_number", new TableInfo.Column("phone_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRubyContactPhoneTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRubyContactPhoneTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRubyContactPhoneTable = new TableInfo("ruby_contact_phone_table", _columnsRubyContactPhoneTable, _foreignKeysRubyContactPhoneTable, _indicesRubyContactPhoneTable);
        final TableInfo _existingRubyContactPhoneTable = TableInfo.read(_db, "ruby_contact_phone_table");
        if (! _infoRubyContactPhoneTable.equals(_existingRubyContactPhoneTable)) {
          return new RoomOpenHelper.ValidationResult(false, "ruby_contact_phone_table(com.peldevel.rubyreceptionists.database.entities.RubyContactPhoneEntity).\n"
                  + " Expected:\n" + _infoRubyContactPhoneTable + "\n"
                  + " Found:\n" + _existingRubyContactPhoneTable);
        }
        // blocked_numbers_id is expected with notNull false yet primary-key position 1, mirroring
        // the nullable INTEGER PRIMARY KEY declared for this table.
        final HashMap<String, TableInfo.Column> _columnsBlockedCallerTable = new HashMap<String, TableInfo.Column>(4);
        _columnsBlockedCallerTable.put("blocked_numbers_id", new TableInfo.Column("blocked_numbers_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockedCallerTable.put("blocked_digits", new TableInfo.Column("blocked_digits", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockedCallerTable.put("blocked_name", new TableInfo.Column("blocked_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockedCallerTable.put("blocked_company", new TableInfo.Column("blocked_company", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlockedCallerTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlockedCallerTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlockedCallerTable = new TableInfo("blocked_caller_table", _columnsBlockedCallerTable, _foreignKeysBlockedCallerTable, _indicesBlockedCallerTable);
        final TableInfo _existingBlockedCallerTable = TableInfo.read(_db, "blocked_caller_table");
        if (! _infoBlockedCallerTable.equals(_existingBlockedCallerTable)) {
          return new RoomOpenHelper.ValidationResult(false, "blocked_caller_table(com.peldevel.rubyreceptionists.database.entities.BlockedCallerEntity).\n"
                  + " Expected:\n" + _infoBlockedCallerTable + "\n"
                  + " Found:\n" + _existingBlockedCallerTable);
        }
        // Twelve columns. The key status_id is nullable at position 1, while is_taking_calls and
        // is_shortcut, though not keys, are expected notNull true.
        final HashMap<String, TableInfo.Column> _columnsStatusTable = new HashMap<String, TableInfo.Column>(12);
        // A nullable key matches the DDL's bare INTEGER PRIMARY KEY. If this flag and the DDL
        // disagreed, every open would fail validation.
        _columnsStatusTable.put("status_id", new TableInfo.Column("status_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatusTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatusTable.put("is_taking_calls", new TableInfo.Column("is_taking_calls", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatusTable.put("is_shortcut", new TableInfo.Column("is_shortcut", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatusTable.put("additional_instructions", new TableInfo.Column("additional_instructions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatusTable.put("start_time", new TableInfo.Column("start_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatusTable.put("stop_time", new TableInfo.Column("stop_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatusTable.put("stop_time_id", new TableInfo.Column("stop_time_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatusTable.put("memo_description", new TableInfo.Column("memo_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatusTable.put("memo_id", new TableInfo.Column("memo_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatusTable.put("action_description", new TableInfo.Column("action_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatusTable.put("action_id", new TableInfo.Column("action_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatusTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStatusTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStatusTable = new TableInfo("status_table", _columnsStatusTable, _foreignKeysStatusTable, _indicesStatusTable);
        final TableInfo _existingStatusTable = TableInfo.read(_db, "status_table");
        if (! _infoStatusTable.equals(_existingStatusTable)) {
          return new RoomOpenHelper.ValidationResult(false, "status_table(com.peldevel.rubyreceptionists.database.entities.StatusEntity).\n"
                  + " Expected:\n" + _infoStatusTable + "\n"
                  + " Found:\n" + _existingStatusTable);
        }
        // reach_at_id is expected notNull false at key position 1, consistent with AUTOINCREMENT
        // declared without NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsReachAtTable = new HashMap<String, TableInfo.Column>(4);
        _columnsReachAtTable.put("reach_at_id", new TableInfo.Column("reach_at_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReachAtTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReachAtTable.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReachAtTable.put("status_id", new TableInfo.Column("status_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReachAtTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReachAtTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReachAtTable = new TableInfo("reach_at_table", _columnsReachAtTable, _foreignKeysReachAtTable, _indicesReachAtTable);
        final TableInfo _existingReachAtTable = TableInfo.read(_db, "reach_at_table");
        if (! _infoReachAtTable.equals(_existingReachAtTable)) {
          return new RoomOpenHelper.ValidationResult(false, "reach_at_table(com.peldevel.rubyreceptionists.database.entities.ReachAtEntity).\n"
                  + " Expected:\n" + _infoReachAtTable + "\n"
                  + " Found:\n" + _existingReachAtTable);
        }
        // gray_list_id follows the same nullable INTEGER PRIMARY KEY pattern as status_id and
        // blocked_numbers_id.
        final HashMap<String, TableInfo.Column> _columnsGrayListTable = new HashMap<String, TableInfo.Column>(3);
        _columnsGrayListTable.put("gray_list_id", new TableInfo.Column("gray_list_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGrayListTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGrayListTable.put("status_id", new TableInfo.Column("status_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGrayListTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGrayListTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGrayListTable = new TableInfo("gray_list_table", _columnsGrayListTable, _foreignKeysGrayListTable, _indicesGrayListTable);
        final TableInfo _existingGrayListTable = TableInfo.read(_db, "gray_list_table");
        if (! _infoGrayListTable.equals(_existingGrayListTable)) {
          return new RoomOpenHelper.ValidationResult(false, "gray_list_table(com.peldevel.rubyreceptionists.database.entities.GrayListEntity).\n"
                  + " Expected:\n" + _infoGrayListTable + "\n"
                  + " Found:\n" + _existingGrayListTable);
        }
        // Capacity 69 matches the 69 column entries that follow; only activityId is expected not
        // null.
        final HashMap<String, TableInfo.Column> _columnsActivityTable = new HashMap<String, TableInfo.Column>(69);
        // The key is TEXT, not INTEGER, so it is not a rowid alias: the caller must supply it, and
        // NOT NULL rejects a missing value.
        _columnsActivityTable.put("activityId", new TableInfo.Column("activityId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("activityStartTime", new TableInfo.Column("activityStartTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("isFlagged", new TableInfo.Column("isFlagged", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("isRead", new TableInfo.Column("isRead", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("isContactActivity", new TableInfo.Column("isContactActivity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("isArchived", new TableInfo.Column("isArchived", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("callId", new TableInfo.Column("callId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("companyId", new TableInfo.Column("companyId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("allOtherGatherFields", new TableInfo.Column("allOtherGatherFields", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("callerCompany", new TableInfo.Column("callerCompany", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("callerIdName", new TableInfo.Column("callerIdName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("callerIdNumber", new TableInfo.Column("callerIdNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("callerNumber", new TableInfo.Column("callerNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("callFrom", new TableInfo.Column("callFrom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("callOutcome", new TableInfo.Column("callOutcome", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("callTag", new TableInfo.Column("callTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("callTimeLocal", new TableInfo.Column("callTimeLocal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("callTimeText", new TableInfo.Column("callTimeText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("callTo", new TableInfo.Column("callTo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("gatheredName", new TableInfo.Column("gatheredName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("gatheredNumber", new TableInfo.Column("gatheredNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("hasMessage", new TableInfo.Column("hasMessage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("hasVoicemail", new TableInfo.Column("hasVoicemail", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("isBilled", new TableInfo.Column("isBilled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("messageActions", new TableInfo.Column("messageActions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("messageId", new TableInfo.Column("messageId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("messageText", new TableInfo.Column("messageText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("vmMessageId", new TableInfo.Column("vmMessageId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("transcriptionText", new TableInfo.Column("transcriptionText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("messageTime", new TableInfo.Column("messageTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("actions", new TableInfo.Column("actions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("toName", new TableInfo.Column("toName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("fromName", new TableInfo.Column("fromName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("fromCompany", new TableInfo.Column("fromCompany", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("receptionistName", new TableInfo.Column("receptionistName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("receptionistTimeText", new TableInfo.Column("receptionistTimeText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("callDuration", new TableInfo.Column("callDuration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("calledFromNumber", new TableInfo.Column("calledFromNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("callerIdInfo", new TableInfo.Column("callerIdInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("forwardedToNumber", new TableInfo.Column("forwardedToNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("numberDialed", new TableInfo.Column("numberDialed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("assistDescription", new TableInfo.Column("assistDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("assistTimeText", new TableInfo.Column("assistTimeText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("assistType", new TableInfo.Column("assistType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("callMadeBy", new TableInfo.Column("callMadeBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("thirdPartyName", new TableInfo.Column("thirdPartyName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("thirdPartyNumber", new TableInfo.Column("thirdPartyNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("companyName", new TableInfo.Column("companyName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("companyNumber", new TableInfo.Column("companyNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("unreadTexts", new TableInfo.Column("unreadTexts", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("companyProfileId", new TableInfo.Column("companyProfileId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("companyProfileText", new TableInfo.Column("companyProfileText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("clientId", new TableInfo.Column("clientId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("chatId", new TableInfo.Column("chatId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("chatStartUrl", new TableInfo.Column("chatStartUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("fromField", new TableInfo.Column("fromField", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("toField", new TableInfo.Column("toField", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("outcome", new TableInfo.Column("outcome", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("outcomeFormatted", new TableInfo.Column("outcomeFormatted", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("opportunityEmail", new TableInfo.Column("opportunityEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("opportunityLocation", new TableInfo.Column("opportunityLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("opportunityPhone", new TableInfo.Column("opportunityPhone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("actionNeeded", new TableInfo.Column("actionNeeded", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("elapsedTime", new TableInfo.Column("elapsedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("chatReferralUrl", new TableInfo.Column("chatReferralUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("visitorIpAddress", new TableInfo.Column("visitorIpAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsActivityTable.put("closedByChatAgent", new TableInfo.Column("closedByChatAgent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysActivityTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesActivityTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoActivityTable = new TableInfo("activity_table", _columnsActivityTable, _foreignKeysActivityTable, _indicesActivityTable);
        final TableInfo _existingActivityTable = TableInfo.read(_db, "activity_table");
        if (! _infoActivityTable.equals(_existingActivityTable)) {
          return new RoomOpenHelper.ValidationResult(false, "activity_table(com.peldevel.rubyreceptionists.database.entities.ActivityEntity).\n"
                  + " Expected:\n" + _infoActivityTable + "\n"
                  + " Found:\n" + _existingActivityTable);
        }
        // incoming is the only non-key column here expected not null; textId is nullable at key
        // position 1 because its DDL omits NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsTextTable = new HashMap<String, TableInfo.Column>(6);
        _columnsTextTable.put("textId", new TableInfo.Column("textId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextTable.put("activityId", new TableInfo.Column("activityId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextTable.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextTable.put("incoming", new TableInfo.Column("incoming", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextTable.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextTable.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTextTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTextTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTextTable = new TableInfo("text_table", _columnsTextTable, _foreignKeysTextTable, _indicesTextTable);
        final TableInfo _existingTextTable = TableInfo.read(_db, "text_table");
        if (! _infoTextTable.equals(_existingTextTable)) {
          return new RoomOpenHelper.ValidationResult(false, "text_table(com.peldevel.rubyreceptionists.database.entities.TextEntity).\n"
                  + " Expected:\n" + _infoTextTable + "\n"
                  + " Found:\n" + _existingTextTable);
        }
        // chatMessageId is an AUTOINCREMENT key without NOT NULL, so validation expects notNull
        // false at position 1.
        final HashMap<String, TableInfo.Column> _columnsChatMessageTable = new HashMap<String, TableInfo.Column>(6);
        _columnsChatMessageTable.put("chatMessageId", new TableInfo.Column("chatMessageId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMessageTable.put("activityId", new TableInfo.Column("activityId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMessageTable.put("authorType", new TableInfo.Column("authorType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMessageTable.put("authorName", new TableInfo.Column("authorName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMessageTable.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatMessageTable.put("messageTimeUtc", new TableInfo.Column("messageTimeUtc", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatMessageTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatMessageTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatMessageTable = new TableInfo("chat_message_table", _columnsChatMessageTable, _foreignKeysChatMessageTable, _indicesChatMessageTable);
        final TableInfo _existingChatMessageTable = TableInfo.read(_db, "chat_message_table");
        if (! _infoChatMessageTable.equals(_existingChatMessageTable)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_message_table(com.peldevel.rubyreceptionists.database.entities.ChatMessageEntity).\n"
                  + " Expected:\n" + _infoChatMessageTable + "\n"
                  + " Found:\n" + _existingChatMessageTable);
        }
        // The last table checked. Reaching the final return means all sixteen tables matched.
        final HashMap<String, TableInfo.Column> _columnsChatAgentTable = new HashMap<String, TableInfo.Column>(3);
        _columnsChatAgentTable.put("chatAgentId", new TableInfo.Column("chatAgentId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatAgentTable.put("activityId", new TableInfo.Column("activityId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatAgentTable.put("chatAgentShortName", new TableInfo.Column("chatAgentShortName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatAgentTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatAgentTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatAgentTable = new TableInfo("chat_agent_table", _columnsChatAgentTable, _foreignKeysChatAgentTable, _indicesChatAgentTable);
        final TableInfo _existingChatAgentTable = TableInfo.read(_db, "chat_agent_table");
        if (! _infoChatAgentTable.equals(_existingChatAgentTable)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_agent_table(com.peldevel.rubyreceptionists.database.entities.ChatAgentEntity).\n"
                  + " Expected:\n" + _infoChatAgentTable + "\n"
                  + " Found:\n" + _existingChatAgentTable);
        }
        // A null message with true tells RoomOpenHelper that the schema is valid, and opening
        // continues to onOpen.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "90c53dbcd60030777ef21ac26312ecf7", "b1f6c4121d4ed910f3c7b651b233bf02");
    // Combines the app context, the file name from the configuration and the callback above. A
    // null name is the usual way an in-memory database is requested from the support helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room configuration, so the choice of SQLite implementation lives
    // outside this class. Building the helper does not open the file; the callback chain runs on
    // the first readable or writable database request.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the tables whose writes Room tracks. Both maps are empty because the schema has no
   * full-text shadow tables and no views.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These sixteen names must be the real table names. A table left out here would still work for
    // queries, but change notifications for it would never fire.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_table","permissions_table","spoofing_lines_table","user_profile_companies_table","user_profile_phones_table","user_profile_emails_table","ruby_contacts_table","ruby_contact_phone_table","blocked_caller_table","status_table","reach_at_table","gray_list_table","activity_table","text_table","chat_message_table","chat_agent_table");
  }

  /**
   * Removes every row from each entity table but keeps the tables and the master hash row, so the
   * schema stays valid for the next open.
   */
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the deletes and the VACUUM that follows can take
    // noticeable time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction goes through the database object rather than straight to the connection,
      // so Room's own transaction bookkeeping sees it. Either all sixteen deletes commit or none
      // do.
      super.beginTransaction();
      // No foreign keys exist between these tables, so the order of deletes does not matter.
      // DELETE does not reset sqlite_sequence: if text_table's largest textId was 40 before
      // clearing, the next inserted text still gets 41.
      _db.execSQL("DELETE FROM `user_table`");
      _db.execSQL("DELETE FROM `permissions_table`");
      _db.execSQL("DELETE FROM `spoofing_lines_table`");
      _db.execSQL("DELETE FROM `user_profile_companies_table`");
      _db.execSQL("DELETE FROM `user_profile_phones_table`");
      _db.execSQL("DELETE FROM `user_profile_emails_table`");
      _db.execSQL("DELETE FROM `ruby_contacts_table`");
      _db.execSQL("DELETE FROM `ruby_contact_phone_table`");
      _db.execSQL("DELETE FROM `blocked_caller_table`");
      _db.execSQL("DELETE FROM `status_table`");
      _db.execSQL("DELETE FROM `reach_at_table`");
      _db.execSQL("DELETE FROM `gray_list_table`");
      _db.execSQL("DELETE FROM `activity_table`");
      _db.execSQL("DELETE FROM `text_table`");
      _db.execSQL("DELETE FROM `chat_message_table`");
      _db.execSQL("DELETE FROM `chat_agent_table`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete throws. In that case setTransactionSuccessful was never reached,
      // so ending the transaction rolls all deletes back.
      super.endTransaction();
      // A full checkpoint moves write-ahead-log pages into the main file before the vacuum. The
      // cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller had an outer transaction open,
      // the file is left uncompacted rather than raising an error.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * All getters follow one pattern: an unsynchronized fast path returns the cached instance, and
   * on a miss a second null check inside synchronized(this) ensures only one implementation is
   * ever constructed, even when two threads miss at the same time.
   */
  @Override
  public ActivityDao getActivityDao() {
    // Once the field is set it is never reset, so after the first call every later call returns
    // here without taking the lock.
    if (_activityDao != null) {
      return _activityDao;
    } else {
      // Locking on this means all sixteen getters share one monitor, so first-time creation of
      // different DAOs is serialized across them too.
      synchronized(this) {
        // Re-checking under the lock covers the case where another thread created the DAO between
        // the first check and acquiring the monitor.
        if(_activityDao == null) {
          _activityDao = new ActivityDao_Impl(this);
        }
        return _activityDao;
      }
    }
  }

  /**
   * Returns the single BlockedCallerDao_Impl bound to this database, creating it on first call.
   */
  @Override
  public BlockedCallerDao getBlockedCallerDao() {
    if (_blockedCallerDao != null) {
      return _blockedCallerDao;
    } else {
      synchronized(this) {
        // Without this inner check, two threads that both saw null would each construct and
        // publish a separate instance.
        if(_blockedCallerDao == null) {
          _blockedCallerDao = new BlockedCallerDao_Impl(this);
        }
        return _blockedCallerDao;
      }
    }
  }

  /**
   * Returns the cached ChatAgentDao_Impl, creating it under the shared monitor the first time.
   */
  @Override
  public ChatAgentDao getChatAgentDao() {
    if (_chatAgentDao != null) {
      return _chatAgentDao;
    } else {
      synchronized(this) {
        if(_chatAgentDao == null) {
          _chatAgentDao = new ChatAgentDao_Impl(this);
        }
        return _chatAgentDao;
      }
    }
  }

  /**
   * Returns the cached ChatMessageDao_Impl, creating it under the shared monitor the first time.
   */
  @Override
  public ChatMessageDao getChatMessageDao() {
    if (_chatMessageDao != null) {
      return _chatMessageDao;
    } else {
      synchronized(this) {
        if(_chatMessageDao == null) {
          _chatMessageDao = new ChatMessageDao_Impl(this);
        }
        return _chatMessageDao;
      }
    }
  }

  /**
   * Returns the cached GrayListDao_Impl, creating it under the shared monitor the first time.
   */
  @Override
  public GrayListDao getGrayListDao() {
    if (_grayListDao != null) {
      return _grayListDao;
    } else {
      synchronized(this) {
        if(_grayListDao == null) {
          _grayListDao = new GrayListDao_Impl(this);
        }
        return _grayListDao;
      }
    }
  }

  /**
   * Returns the cached PermissionsDao_Impl, creating it under the shared monitor the first time.
   */
  @Override
  public PermissionsDao getPermissionsDao() {
    if (_permissionsDao != null) {
      return _permissionsDao;
    } else {
      synchronized(this) {
        if(_permissionsDao == null) {
          _permissionsDao = new PermissionsDao_Impl(this);
        }
        return _permissionsDao;
      }
    }
  }

  /**
   * Returns the cached ReachAtDao_Impl, creating it under the shared monitor the first time.
   */
  @Override
  public ReachAtDao getReachAtDao() {
    if (_reachAtDao != null) {
      return _reachAtDao;
    } else {
      synchronized(this) {
        if(_reachAtDao == null) {
          _reachAtDao = new ReachAtDao_Impl(this);
        }
        return _reachAtDao;
      }
    }
  }

  /**
   * Returns the cached RubyContactPhoneDao_Impl, creating it under the shared monitor the first
   * time.
   */
  @Override
  public RubyContactPhoneDao getRubyContactPhoneDao() {
    if (_rubyContactPhoneDao != null) {
      return _rubyContactPhoneDao;
    } else {
      synchronized(this) {
        if(_rubyContactPhoneDao == null) {
          _rubyContactPhoneDao = new RubyContactPhoneDao_Impl(this);
        }
        return _rubyContactPhoneDao;
      }
    }
  }

  /**
   * Returns the cached RubyContactsDao_Impl, creating it under the shared monitor the first time.
   */
  @Override
  public RubyContactsDao getRubyContactsDao() {
    if (_rubyContactsDao != null) {
      return _rubyContactsDao;
    } else {
      synchronized(this) {
        if(_rubyContactsDao == null) {
          _rubyContactsDao = new RubyContactsDao_Impl(this);
        }
        return _rubyContactsDao;
      }
    }
  }

  /**
   * Returns the cached SpoofingLinesDao_Impl, creating it under the shared monitor the first time.
   */
  @Override
  public SpoofingLinesDao getSpoofingLinesDao() {
    if (_spoofingLinesDao != null) {
      return _spoofingLinesDao;
    } else {
      synchronized(this) {
        if(_spoofingLinesDao == null) {
          _spoofingLinesDao = new SpoofingLinesDao_Impl(this);
        }
        return _spoofingLinesDao;
      }
    }
  }

  /**
   * Returns the cached StatusDao_Impl, creating it under the shared monitor the first time.
   */
  @Override
  public StatusDao getStatusDao() {
    if (_statusDao != null) {
      return _statusDao;
    } else {
      synchronized(this) {
        if(_statusDao == null) {
          _statusDao = new StatusDao_Impl(this);
        }
        return _statusDao;
      }
    }
  }

  /**
   * Returns the cached TextDao_Impl, creating it under the shared monitor the first time.
   */
  @Override
  public TextDao getTextDao() {
    if (_textDao != null) {
      return _textDao;
    } else {
      synchronized(this) {
        if(_textDao == null) {
          _textDao = new TextDao_Impl(this);
        }
        return _textDao;
      }
    }
  }

  /**
   * Returns the cached UserDao_Impl, creating it under the shared monitor the first time.
   */
  @Override
  public UserDao getUserDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  /**
   * Returns the cached UserProfileCompaniesDao_Impl, creating it under the shared monitor the
   * first time.
   */
  @Override
  public UserProfileCompaniesDao getUserProfileCompaniesDao() {
    if (_userProfileCompaniesDao != null) {
      return _userProfileCompaniesDao;
    } else {
      synchronized(this) {
        if(_userProfileCompaniesDao == null) {
          _userProfileCompaniesDao = new UserProfileCompaniesDao_Impl(this);
        }
        return _userProfileCompaniesDao;
      }
    }
  }

  /**
   * Returns the cached UserProfileEmailsDao_Impl, creating it under the shared monitor the first
   * time.
   */
  @Override
  public UserProfileEmailsDao getUserProfileEmailsDao() {
    if (_userProfileEmailsDao != null) {
      return _userProfileEmailsDao;
    } else {
      synchronized(this) {
        if(_userProfileEmailsDao == null) {
          _userProfileEmailsDao = new UserProfileEmailsDao_Impl(this);
        }
        return _userProfileEmailsDao;
      }
    }
  }

  /**
   * Returns the cached UserProfilePhonesDao_Impl. Like every getter here, it passes this database
   * to the constructor so the DAO runs its queries through the same open helper.
   */
  @Override
  public UserProfilePhonesDao getUserProfilePhonesDao() {
    if (_userProfilePhonesDao != null) {
      return _userProfilePhonesDao;
    } else {
      synchronized(this) {
        if(_userProfilePhonesDao == null) {
          _userProfilePhonesDao = new UserProfilePhonesDao_Impl(this);
        }
        // Returning from inside the synchronized block reads the field while still holding the
        // lock, so the caller gets the instance that was just published.
        return _userProfilePhonesDao;
      }
    }
  }
}
