/*
 * Stores and reads activity records in one SQLite table, activity_table, through the Room library,
 * and maps each ActivityEntity to 69 columns. Writes go through two binding adapters and two
 * shared DELETE statements that the constructor builds once. Each write runs in its own
 * transaction, so a failure part way through rolls back. The fixed reads run a SELECT, find each
 * column's position by name, and rebuild an entity from every row, turning stored 1/0 flags into
 * Booleans and passing the start time through the shared Converters. getFilteredActivities runs a
 * query the caller supplies and accepts results that lack some columns.
 */
package com.peldevel.rubyreceptionists.database.daos;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.peldevel.rubyreceptionists.database.Converters;
import com.peldevel.rubyreceptionists.database.entities.ActivityEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements ActivityDao against the RoomDatabase given to the constructor. Besides the database,
 * the instance keeps only the converter and four reusable write helpers, and no method leaves
 * anything else behind between calls. Each write opens and closes its own transaction. Each read
 * acquires its cursor, and for fixed SQL a pooled query object, and releases them before it
 * returns, whether or not an exception is thrown.
 */
@SuppressWarnings("unchecked")
public final class ActivityDao_Impl implements ActivityDao {
  /**
   * The database that every adapter, shared statement and query runs against. It also provides the
   * transaction calls and the suspending-transaction guard that each public method calls before
   * doing any work.
   */
  private final RoomDatabase db;

  /**
   * One Converters instance shared by the insert binder, the update binder and every reader. Dates
   * therefore always go through the same dateToTimestamp and fromTimestamp pair in both
   * directions. If either conversion changes, rows already stored are decoded with the new rule,
   * so the two must stay inverses of each other.
   */
  private final Converters converters = new Converters();

  /**
   * Binds an entity into the INSERT OR REPLACE with 69 placeholders. It is created once in the
   * constructor and used only by insert, which supplies the transaction around it.
   */
  private final EntityInsertionAdapter<ActivityEntity> insertionAdapterOfActivityEntity;

  /**
   * Binds an entity into the UPDATE, whose 70th placeholder is the activityId used to find the
   * row. It is used only by update, inside that method's transaction.
   */
  private final EntityDeletionOrUpdateAdapter<ActivityEntity> updateAdapterOfActivityEntity;

  /**
   * A reusable compiled DELETE by activityId. deleteActivityById acquires it, binds the single id,
   * executes it and releases it afterwards so later calls can reuse it.
   */
  private final SharedSQLiteStatement preparedStmtOfDeleteActivityById;

  /**
   * A reusable compiled DELETE with no WHERE clause, which empties the whole table. deleteAll
   * acquires it, executes it inside a transaction and then releases it.
   */
  private final SharedSQLiteStatement preparedStmtOfDeleteAll;

  /**
   * Builds the four write helpers against the given database up front, so later calls only bind
   * values and execute. Each helper's SQL is fixed in its createQuery method. The reads build
   * their queries per call instead, because each needs a pooled query object with its own bound
   * arguments.
   */
  public ActivityDao_Impl(RoomDatabase __db) {
    // Kept for the transaction calls and the read queries. Each adapter and shared statement below
    // also receives this same database.
    this.db = __db;
    // Insert binder. createQuery supplies the SQL, and bind fills positions 1 to 69 in exactly the
    // order of the column list there. Adding a column means changing this SQL and binder, the
    // update adapter, and every reader together, because the writes match columns by position and
    // the reads match them by name.
    this.insertionAdapterOfActivityEntity = new EntityInsertionAdapter<ActivityEntity>(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // OR REPLACE means that a new row colliding with a stored row on a unique or primary key
        // removes the old row and takes its place instead of failing. Inserting an activity that
        // is already stored therefore acts as a full overwrite, and any field the new entity
        // leaves null becomes NULL rather than keeping the old value. The column list and the 69
        // question marks must match bind in length and order.
        return "INSERT OR REPLACE INTO `activity_table` (`activityId`,`activityStartTime`,`type`,`isFlagged`,`isRead`,`isContactActivity`,`isArchived`,`callId`,`companyId`,`allOtherGatherFields`,`callerCompany`,`callerIdName`,`callerIdNumber`,`callerNumber`,`callFrom`,`callOutcome`,`callTag`,`callTimeLocal`,`callTimeText`,`callTo`,`gatheredName`,`gatheredNumber`,`hasMessage`,`hasVoicemail`,`isBilled`,`messageActions`,`messageId`,`messageText`,`vmMessageId`,`transcriptionText`,`messageTime`,`actions`,`toName`,`fromName`,`fromCompany`,`receptionistName`,`receptionistTimeText`,`callDuration`,`calledFromNumber`,`callerIdInfo`,`forwardedToNumber`,`numberDialed`,`assistDescription`,`assistTimeText`,`assistType`,`callMadeBy`,`thirdPartyName`,`thirdPartyNumber`,`companyName`,`companyNumber`,`unreadTexts`,`companyProfileId`,`companyProfileText`,`clientId`,`chatId`,`chatStartUrl`,`fromField`,`toField`,`outcome`,`outcomeFormatted`,`opportunityEmail`,`opportunityLocation`,`opportunityPhone`,`actionNeeded`,`elapsedTime`,`chatReferralUrl`,`visitorIpAddress`,`tags`,`closedByChatAgent`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Writes every field of the entity into its placeholder, one column each. Each nullable
      // field is checked first and bound as SQL NULL, because the typed bind calls take a
      // primitive long or a string. Passing a null Integer or Boolean straight into bindLong would
      // unbox it and throw NullPointerException, and a null string goes to bindNull rather than
      // bindString.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, final ActivityEntity entity) {
        // Position 1, activityId, is the key that the update statement, deleteActivityById and
        // getActivityById all match on. A null id is stored here as NULL. No equality lookup can
        // find such a row later, because NULL compared with anything is never true in SQL.
        if (entity.getActivityId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getActivityId());
        }
        // Position 2 holds the start time as whatever Long the shared converter produces from the
        // Date, and a null result is bound as NULL. Every list query sorts on this column, so this
        // numeric encoding decides the order in which activities are shown.
        final Long _tmp = converters.dateToTimestamp(entity.getActivityStartTime());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, _tmp);
        }
        // Position 3 is the type text. getAllTextThreads later compares it against one fixed
        // literal, so the value stored here decides whether the row appears in that list.
        if (entity.getType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getType());
        }
        // Flags are stored as integers with three states: true becomes 1, false becomes 0, and a
        // null Boolean stays NULL. For example, isFlagged equal to Boolean.FALSE binds 0 at
        // position 4, while an unset isFlagged binds NULL. The readers turn NULL back into null
        // rather than false.
        final Integer _tmp_1;
        if (entity.isFlagged() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = entity.isFlagged() ? 1 : 0;
        }
        // The Integer in between keeps the null case apart, so bindLong only ever receives 0 or 1
        // for this column.
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp_1);
        }
        // Position 5, isRead, uses the same 1, 0 or NULL encoding. An unset read state is
        // therefore stored as NULL, not as unread.
        final Integer _tmp_2;
        if (entity.isRead() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = entity.isRead() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_2);
        }
        // Position 6, isContactActivity, uses the same three-state encoding as the other flags.
        final Integer _tmp_3;
        if (entity.isContactActivity() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = entity.isContactActivity() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp_3);
        }
        // Position 7, isArchived, is the column the archive queries filter on.
        // getArchivedActivities keeps rows equal to 1 and both unarchived queries keep rows equal
        // to 0, so a NULL written here puts the row in neither list.
        final Integer _tmp_4;
        if (entity.isArchived() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = entity.isArchived() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_4);
        }
        // Position 8. Numeric ids are bound with bindLong, which widens the value. The readers
        // fetch them back with getInt into an Integer, so a stored number comes back unchanged
        // only if it fits in an int.
        if (entity.getCallId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getCallId());
        }
        // Position 9, companyId, is a nullable number handled like callId: NULL when absent,
        // otherwise widened to long.
        if (entity.getCompanyId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getCompanyId());
        }
        // Positions 10 to 22 are plain text. Each value is bound as it is, or as NULL, with no
        // trimming or other conversion.
        if (entity.getAllOtherGatherFields() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getAllOtherGatherFields());
        }
        // Position 11, callerCompany, and position 12 just below hold neighbouring text values.
        // Binding them in swapped order would still compile and run, but each value would be
        // stored under the other column's name.
        if (entity.getCallerCompany() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getCallerCompany());
        }
        if (entity.getCallerIdName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getCallerIdName());
        }
        // Position 13, callerIdNumber, and position 14, callerNumber, are separate columns and are
        // kept in list order.
        if (entity.getCallerIdNumber() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getCallerIdNumber());
        }
        if (entity.getCallerNumber() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getCallerNumber());
        }
        if (entity.getCallFrom() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getCallFrom());
        }
        // Positions 15 to 17 (callFrom, callOutcome, callTag) are free text. No query in this
        // class filters on them.
        if (entity.getCallOutcome() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getCallOutcome());
        }
        if (entity.getCallTag() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getCallTag());
        }
        // Position 18, callTimeLocal, is kept as text. No ordering in this class uses it, because
        // all sorting is by activityStartTime.
        if (entity.getCallTimeLocal() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getCallTimeLocal());
        }
        if (entity.getCallTimeText() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getCallTimeText());
        }
        if (entity.getCallTo() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getCallTo());
        }
        // Positions 21 and 22 hold the gathered name and number as text. Position 10,
        // allOtherGatherFields, is a separate single text column.
        if (entity.getGatheredName() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getGatheredName());
        }
        if (entity.getGatheredNumber() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getGatheredNumber());
        }
        // Positions 23 to 25 (hasMessage, hasVoicemail and isBilled) use the same 1, 0 or NULL
        // flag encoding as positions 4 to 7.
        final Integer _tmp_5;
        if (entity.getHasMessage() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = entity.getHasMessage() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, _tmp_5);
        }
        final Integer _tmp_6;
        if (entity.getHasVoicemail() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = entity.getHasVoicemail() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          statement.bindNull(24);
        } else {
          statement.bindLong(24, _tmp_6);
        }
        // Position 25, isBilled, is the last flag. Everything after it is numeric or text.
        final Integer _tmp_7;
        if (entity.isBilled() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = entity.isBilled() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, _tmp_7);
        }
        // Position 26 starts the message fields. messageActions is text, while the two message ids
        // on either side of messageText are numeric.
        if (entity.getMessageActions() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getMessageActions());
        }
        // Position 27 is a nullable numeric id, bound with bindLong like callId.
        if (entity.getMessageId() == null) {
          statement.bindNull(27);
        } else {
          statement.bindLong(27, entity.getMessageId());
        }
        if (entity.getMessageText() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getMessageText());
        }
        // Position 29, vmMessageId, gets the same numeric handling. transcriptionText, at position
        // 30, is text.
        if (entity.getVmMessageId() == null) {
          statement.bindNull(29);
        } else {
          statement.bindLong(29, entity.getVmMessageId());
        }
        if (entity.getTranscriptionText() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getTranscriptionText());
        }
        // Position 31 stores messageTime as text, separate from the Date-based start time at
        // position 2 that the queries sort on.
        if (entity.getMessageTime() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getMessageTime());
        }
        if (entity.getActions() == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, entity.getActions());
        }
        // Positions 32 to 37 (actions, toName, fromName, fromCompany, receptionistName,
        // receptionistTimeText) are all text, bound in list order.
        if (entity.getToName() == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, entity.getToName());
        }
        if (entity.getFromName() == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, entity.getFromName());
        }
        if (entity.getFromCompany() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.getFromCompany());
        }
        if (entity.getReceptionistName() == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.getReceptionistName());
        }
        if (entity.getReceptionistTimeText() == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, entity.getReceptionistTimeText());
        }
        // Position 38 stores callDuration as text, so no query in this class compares it as a
        // number.
        if (entity.getCallDuration() == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, entity.getCallDuration());
        }
        if (entity.getCalledFromNumber() == null) {
          statement.bindNull(39);
        } else {
          statement.bindString(39, entity.getCalledFromNumber());
        }
        if (entity.getCallerIdInfo() == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, entity.getCallerIdInfo());
        }
        if (entity.getForwardedToNumber() == null) {
          statement.bindNull(41);
        } else {
          statement.bindString(41, entity.getForwardedToNumber());
        }
        if (entity.getNumberDialed() == null) {
          statement.bindNull(42);
        } else {
          statement.bindString(42, entity.getNumberDialed());
        }
        // Positions 43 to 48 (the assist description, time and type, callMadeBy, and the third
        // party's name and number) are text columns.
        if (entity.getAssistDescription() == null) {
          statement.bindNull(43);
        } else {
          statement.bindString(43, entity.getAssistDescription());
        }
        if (entity.getAssistTimeText() == null) {
          statement.bindNull(44);
        } else {
          statement.bindString(44, entity.getAssistTimeText());
        }
        if (entity.getAssistType() == null) {
          statement.bindNull(45);
        } else {
          statement.bindString(45, entity.getAssistType());
        }
        if (entity.getCallMadeBy() == null) {
          statement.bindNull(46);
        } else {
          statement.bindString(46, entity.getCallMadeBy());
        }
        if (entity.getThirdPartyName() == null) {
          statement.bindNull(47);
        } else {
          statement.bindString(47, entity.getThirdPartyName());
        }
        if (entity.getThirdPartyNumber() == null) {
          statement.bindNull(48);
        } else {
          statement.bindString(48, entity.getThirdPartyNumber());
        }
        // Positions 49 and 50 hold companyName and companyNumber as text. The numeric companyId is
        // at position 9.
        if (entity.getCompanyName() == null) {
          statement.bindNull(49);
        } else {
          statement.bindString(49, entity.getCompanyName());
        }
        if (entity.getCompanyNumber() == null) {
          statement.bindNull(50);
        } else {
          statement.bindString(50, entity.getCompanyNumber());
        }
        // Positions 51, 52 and 54 are the remaining numeric columns. unreadTexts is stored as NULL
        // when the field is null, not as 0, so a reader can tell a missing count from zero.
        if (entity.getUnreadTexts() == null) {
          statement.bindNull(51);
        } else {
          statement.bindLong(51, entity.getUnreadTexts());
        }
        if (entity.getCompanyProfileId() == null) {
          statement.bindNull(52);
        } else {
          statement.bindLong(52, entity.getCompanyProfileId());
        }
        // Position 53, companyProfileText, sits between the two numeric columns at 52 and 54, so a
        // new column inserted here shifts the positions of both.
        if (entity.getCompanyProfileText() == null) {
          statement.bindNull(53);
        } else {
          statement.bindString(53, entity.getCompanyProfileText());
        }
        if (entity.getClientId() == null) {
          statement.bindNull(54);
        } else {
          statement.bindLong(54, entity.getClientId());
        }
        // Positions 55 to 69 are all text columns, bound in the order of the column list.
        if (entity.getChatId() == null) {
          statement.bindNull(55);
        } else {
          statement.bindString(55, entity.getChatId());
        }
        if (entity.getChatStartUrl() == null) {
          statement.bindNull(56);
        } else {
          statement.bindString(56, entity.getChatStartUrl());
        }
        if (entity.getFromField() == null) {
          statement.bindNull(57);
        } else {
          statement.bindString(57, entity.getFromField());
        }
        if (entity.getToField() == null) {
          statement.bindNull(58);
        } else {
          statement.bindString(58, entity.getToField());
        }
        if (entity.getOutcome() == null) {
          statement.bindNull(59);
        } else {
          statement.bindString(59, entity.getOutcome());
        }
        if (entity.getOutcomeFormatted() == null) {
          statement.bindNull(60);
        } else {
          statement.bindString(60, entity.getOutcomeFormatted());
        }
        if (entity.getOpportunityEmail() == null) {
          statement.bindNull(61);
        } else {
          statement.bindString(61, entity.getOpportunityEmail());
        }
        if (entity.getOpportunityLocation() == null) {
          statement.bindNull(62);
        } else {
          statement.bindString(62, entity.getOpportunityLocation());
        }
        if (entity.getOpportunityPhone() == null) {
          statement.bindNull(63);
        } else {
          statement.bindString(63, entity.getOpportunityPhone());
        }
        if (entity.getActionNeeded() == null) {
          statement.bindNull(64);
        } else {
          statement.bindString(64, entity.getActionNeeded());
        }
        if (entity.getElapsedTime() == null) {
          statement.bindNull(65);
        } else {
          statement.bindString(65, entity.getElapsedTime());
        }
        if (entity.getChatReferralUrl() == null) {
          statement.bindNull(66);
        } else {
          statement.bindString(66, entity.getChatReferralUrl());
        }
        if (entity.getVisitorIpAddress() == null) {
          statement.bindNull(67);
        } else {
          statement.bindString(67, entity.getVisitorIpAddress());
        }
        if (entity.getTags() == null) {
          statement.bindNull(68);
        } else {
          statement.bindString(68, entity.getTags());
        }
        // Position 69 is the last placeholder. The INSERT has exactly 69 question marks, so the
        // number of binds in this method and the number of placeholders must stay equal.
        if (entity.getClosedByChatAgent() == null) {
          statement.bindNull(69);
        } else {
          statement.bindString(69, entity.getClosedByChatAgent());
        }
      }
    };
    // Update binder. It binds the same 69 values as the insert binder, in the same order, and then
    // activityId once more at position 70 for the WHERE clause. The two bind bodies must be kept
    // in step, or an insert and an update of the same entity would store different rows.
    this.updateAdapterOfActivityEntity = new EntityDeletionOrUpdateAdapter<ActivityEntity>(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation stop this statement and throw, so update never
        // marks its transaction successful and the change is rolled back. The SET list also writes
        // activityId, with the same value as the key at position 70. An entity whose id matches no
        // row changes nothing and throws nothing.
        return "UPDATE OR ABORT `activity_table` SET `activityId` = ?,`activityStartTime` = ?,`type` = ?,`isFlagged` = ?,`isRead` = ?,`isContactActivity` = ?,`isArchived` = ?,`callId` = ?,`companyId` = ?,`allOtherGatherFields` = ?,`callerCompany` = ?,`callerIdName` = ?,`callerIdNumber` = ?,`callerNumber` = ?,`callFrom` = ?,`callOutcome` = ?,`callTag` = ?,`callTimeLocal` = ?,`callTimeText` = ?,`callTo` = ?,`gatheredName` = ?,`gatheredNumber` = ?,`hasMessage` = ?,`hasVoicemail` = ?,`isBilled` = ?,`messageActions` = ?,`messageId` = ?,`messageText` = ?,`vmMessageId` = ?,`transcriptionText` = ?,`messageTime` = ?,`actions` = ?,`toName` = ?,`fromName` = ?,`fromCompany` = ?,`receptionistName` = ?,`receptionistTimeText` = ?,`callDuration` = ?,`calledFromNumber` = ?,`callerIdInfo` = ?,`forwardedToNumber` = ?,`numberDialed` = ?,`assistDescription` = ?,`assistTimeText` = ?,`assistType` = ?,`callMadeBy` = ?,`thirdPartyName` = ?,`thirdPartyNumber` = ?,`companyName` = ?,`companyNumber` = ?,`unreadTexts` = ?,`companyProfileId` = ?,`companyProfileText` = ?,`clientId` = ?,`chatId` = ?,`chatStartUrl` = ?,`fromField` = ?,`toField` = ?,`outcome` = ?,`outcomeFormatted` = ?,`opportunityEmail` = ?,`opportunityLocation` = ?,`opportunityPhone` = ?,`actionNeeded` = ?,`elapsedTime` = ?,`chatReferralUrl` = ?,`visitorIpAddress` = ?,`tags` = ?,`closedByChatAgent` = ? WHERE `activityId` = ?";
      }

      // Binding mirrors the insert binder field for field: flags as 1, 0 or NULL, the start time
      // through the shared converter, and null fields as SQL NULL.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, final ActivityEntity entity) {
        // Position 1 sets activityId in the SET list. It gets the same value as the key bound at
        // position 70, so an update never moves a row to a different id.
        if (entity.getActivityId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getActivityId());
        }
        // Uses the same Date to Long conversion as insert, so an update and an insert of the same
        // entity store identical timestamps.
        final Long _tmp = converters.dateToTimestamp(entity.getActivityStartTime());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, _tmp);
        }
        if (entity.getType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getType());
        }
        // Flags at positions 4 to 7 are again encoded as 1, 0 or NULL. isArchived at position 7
        // therefore decides which archive list the updated row falls into.
        final Integer _tmp_1;
        if (entity.isFlagged() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = entity.isFlagged() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp_1);
        }
        final Integer _tmp_2;
        if (entity.isRead() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = entity.isRead() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_2);
        }
        final Integer _tmp_3;
        if (entity.isContactActivity() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = entity.isContactActivity() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp_3);
        }
        final Integer _tmp_4;
        if (entity.isArchived() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = entity.isArchived() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_4);
        }
        // Numeric ids at positions 8 and 9 are widened to long for binding, or bound as NULL when
        // absent.
        if (entity.getCallId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getCallId());
        }
        if (entity.getCompanyId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getCompanyId());
        }
        // Text columns 10 to 22 follow, each bound as its value or NULL, in the same order as the
        // insert.
        if (entity.getAllOtherGatherFields() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getAllOtherGatherFields());
        }
        if (entity.getCallerCompany() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getCallerCompany());
        }
        if (entity.getCallerIdName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getCallerIdName());
        }
        if (entity.getCallerIdNumber() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getCallerIdNumber());
        }
        if (entity.getCallerNumber() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getCallerNumber());
        }
        if (entity.getCallFrom() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getCallFrom());
        }
        if (entity.getCallOutcome() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getCallOutcome());
        }
        if (entity.getCallTag() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getCallTag());
        }
        if (entity.getCallTimeLocal() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getCallTimeLocal());
        }
        if (entity.getCallTimeText() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getCallTimeText());
        }
        if (entity.getCallTo() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getCallTo());
        }
        if (entity.getGatheredName() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getGatheredName());
        }
        if (entity.getGatheredNumber() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getGatheredNumber());
        }
        // Flags at positions 23 to 25 use the same three-state encoding.
        final Integer _tmp_5;
        if (entity.getHasMessage() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = entity.getHasMessage() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, _tmp_5);
        }
        final Integer _tmp_6;
        if (entity.getHasVoicemail() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = entity.getHasVoicemail() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          statement.bindNull(24);
        } else {
          statement.bindLong(24, _tmp_6);
        }
        final Integer _tmp_7;
        if (entity.isBilled() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = entity.isBilled() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, _tmp_7);
        }
        if (entity.getMessageActions() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getMessageActions());
        }
        // Positions 27 and 29 are the nullable numeric message ids. The text fields around them
        // are bound as they are.
        if (entity.getMessageId() == null) {
          statement.bindNull(27);
        } else {
          statement.bindLong(27, entity.getMessageId());
        }
        if (entity.getMessageText() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getMessageText());
        }
        if (entity.getVmMessageId() == null) {
          statement.bindNull(29);
        } else {
          statement.bindLong(29, entity.getVmMessageId());
        }
        if (entity.getTranscriptionText() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getTranscriptionText());
        }
        if (entity.getMessageTime() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getMessageTime());
        }
        if (entity.getActions() == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, entity.getActions());
        }
        if (entity.getToName() == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, entity.getToName());
        }
        if (entity.getFromName() == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, entity.getFromName());
        }
        if (entity.getFromCompany() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.getFromCompany());
        }
        if (entity.getReceptionistName() == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.getReceptionistName());
        }
        if (entity.getReceptionistTimeText() == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, entity.getReceptionistTimeText());
        }
        if (entity.getCallDuration() == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, entity.getCallDuration());
        }
        if (entity.getCalledFromNumber() == null) {
          statement.bindNull(39);
        } else {
          statement.bindString(39, entity.getCalledFromNumber());
        }
        if (entity.getCallerIdInfo() == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, entity.getCallerIdInfo());
        }
        if (entity.getForwardedToNumber() == null) {
          statement.bindNull(41);
        } else {
          statement.bindString(41, entity.getForwardedToNumber());
        }
        if (entity.getNumberDialed() == null) {
          statement.bindNull(42);
        } else {
          statement.bindString(42, entity.getNumberDialed());
        }
        if (entity.getAssistDescription() == null) {
          statement.bindNull(43);
        } else {
          statement.bindString(43, entity.getAssistDescription());
        }
        if (entity.getAssistTimeText() == null) {
          statement.bindNull(44);
        } else {
          statement.bindString(44, entity.getAssistTimeText());
        }
        if (entity.getAssistType() == null) {
          statement.bindNull(45);
        } else {
          statement.bindString(45, entity.getAssistType());
        }
        if (entity.getCallMadeBy() == null) {
          statement.bindNull(46);
        } else {
          statement.bindString(46, entity.getCallMadeBy());
        }
        if (entity.getThirdPartyName() == null) {
          statement.bindNull(47);
        } else {
          statement.bindString(47, entity.getThirdPartyName());
        }
        if (entity.getThirdPartyNumber() == null) {
          statement.bindNull(48);
        } else {
          statement.bindString(48, entity.getThirdPartyNumber());
        }
        if (entity.getCompanyName() == null) {
          statement.bindNull(49);
        } else {
          statement.bindString(49, entity.getCompanyName());
        }
        if (entity.getCompanyNumber() == null) {
          statement.bindNull(50);
        } else {
          statement.bindString(50, entity.getCompanyNumber());
        }
        // Numeric counts and ids at positions 51, 52 and 54 are bound as NULL when absent,
        // matching the insert.
        if (entity.getUnreadTexts() == null) {
          statement.bindNull(51);
        } else {
          statement.bindLong(51, entity.getUnreadTexts());
        }
        if (entity.getCompanyProfileId() == null) {
          statement.bindNull(52);
        } else {
          statement.bindLong(52, entity.getCompanyProfileId());
        }
        if (entity.getCompanyProfileText() == null) {
          statement.bindNull(53);
        } else {
          statement.bindString(53, entity.getCompanyProfileText());
        }
        if (entity.getClientId() == null) {
          statement.bindNull(54);
        } else {
          statement.bindLong(54, entity.getClientId());
        }
        // Positions 55 to 69 are text, in the same order as the SET list.
        if (entity.getChatId() == null) {
          statement.bindNull(55);
        } else {
          statement.bindString(55, entity.getChatId());
        }
        if (entity.getChatStartUrl() == null) {
          statement.bindNull(56);
        } else {
          statement.bindString(56, entity.getChatStartUrl());
        }
        if (entity.getFromField() == null) {
          statement.bindNull(57);
        } else {
          statement.bindString(57, entity.getFromField());
        }
        if (entity.getToField() == null) {
          statement.bindNull(58);
        } else {
          statement.bindString(58, entity.getToField());
        }
        if (entity.getOutcome() == null) {
          statement.bindNull(59);
        } else {
          statement.bindString(59, entity.getOutcome());
        }
        if (entity.getOutcomeFormatted() == null) {
          statement.bindNull(60);
        } else {
          statement.bindString(60, entity.getOutcomeFormatted());
        }
        if (entity.getOpportunityEmail() == null) {
          statement.bindNull(61);
        } else {
          statement.bindString(61, entity.getOpportunityEmail());
        }
        if (entity.getOpportunityLocation() == null) {
          statement.bindNull(62);
        } else {
          statement.bindString(62, entity.getOpportunityLocation());
        }
        if (entity.getOpportunityPhone() == null) {
          statement.bindNull(63);
        } else {
          statement.bindString(63, entity.getOpportunityPhone());
        }
        if (entity.getActionNeeded() == null) {
          statement.bindNull(64);
        } else {
          statement.bindString(64, entity.getActionNeeded());
        }
        if (entity.getElapsedTime() == null) {
          statement.bindNull(65);
        } else {
          statement.bindString(65, entity.getElapsedTime());
        }
        if (entity.getChatReferralUrl() == null) {
          statement.bindNull(66);
        } else {
          statement.bindString(66, entity.getChatReferralUrl());
        }
        if (entity.getVisitorIpAddress() == null) {
          statement.bindNull(67);
        } else {
          statement.bindString(67, entity.getVisitorIpAddress());
        }
        if (entity.getTags() == null) {
          statement.bindNull(68);
        } else {
          statement.bindString(68, entity.getTags());
        }
        // Position 69 ends the SET list and the key comes next at position 70, so the update has
        // exactly one more placeholder than the insert.
        if (entity.getClosedByChatAgent() == null) {
          statement.bindNull(69);
        } else {
          statement.bindString(69, entity.getClosedByChatAgent());
        }
        // key for the WHERE clause
        if (entity.getActivityId() == null) {
          // A null activityId binds NULL as the key, and WHERE activityId = NULL matches no row.
          // Updating an entity without an id therefore does nothing.
          statement.bindNull(70);
        } else {
          statement.bindString(70, entity.getActivityId());
        }
      }
    };
    // DELETE by id as a shared statement. The SQL is fixed and the compiled statement is reused
    // across calls, so deleteActivityById only rebinds its single argument each time.
    this.preparedStmtOfDeleteActivityById = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // One placeholder, which deleteActivityById binds. A NULL binding matches no row.
        final String _query = "DELETE FROM activity_table WHERE activityId = ?";
        return _query;
      }
    };
    // Table-wide delete with no arguments, used by deleteAll. It removes rows but leaves the table
    // itself in place.
    this.preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row is removed, archived or not and of every type.
        final String _query = "DELETE FROM activity_table";
        return _query;
      }
    };
  }

  /**
   * Stores one entity with the insertion adapter inside its own transaction. Because the SQL is
   * INSERT OR REPLACE, inserting an activity that collides with a stored key overwrites the old
   * row instead of throwing. If binding or executing throws, setTransactionSuccessful is skipped
   * and endTransaction rolls the change back before the exception reaches the caller.
   */
  @Override
  public void insert(final ActivityEntity activity) {
    // Runs before any statement is prepared, so a call made while a suspending Room transaction is
    // active fails at once instead of part way through a write.
    db.assertNotSuspendingTransaction();
    // The transaction makes the single insert atomic. If the caller already opened a transaction,
    // this one nests inside it and is committed only when the outer one is.
    db.beginTransaction();
    try {
      // Acquires the adapter's compiled statement, binds all 69 columns through its bind method
      // and executes it.
      insertionAdapterOfActivityEntity.insert(activity);
      // Reached only if the insert did not throw. Without this mark, endTransaction would roll the
      // insert back.
      db.setTransactionSuccessful();
    } finally {
      // In a finally block so the transaction is always closed: committed if it was marked
      // successful, rolled back otherwise, even while an exception is passing through.
      db.endTransaction();
    }
  }

  /**
   * Overwrites every column of an existing row, found by activityId, inside its own transaction.
   * Because all columns are written, fields the entity leaves null replace stored values with
   * NULL. An entity whose id matches no row leaves the table unchanged and raises no error.
   */
  @Override
  public void update(final ActivityEntity activity) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // handle binds the entity, executes the UPDATE and returns the number of rows changed. That
      // count is dropped here, so update gives no sign when no row matched.
      updateAdapterOfActivityEntity.handle(activity);
      // Marks success only after the UPDATE ran without throwing. An OR ABORT constraint failure
      // skips this line and the update is rolled back.
      db.setTransactionSuccessful();
    } finally {
      // Always closes the transaction, committing or rolling back according to the mark above.
      db.endTransaction();
    }
  }

  /**
   * Deletes the row with the given activityId. The shared statement is acquired and bound,
   * executed inside a transaction, and released in the finally block, so the same compiled DELETE
   * serves every call. An id that matches nothing deletes nothing and raises no error.
   */
  @Override
  public void deleteActivityById(final String activityId) {
    db.assertNotSuspendingTransaction();
    // Acquired before the binding and the transaction. Release happens in the finally block below,
    // after the transaction closes.
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteActivityById.acquire();
    // A null id is bound as NULL. Because activityId = NULL is never true in SQL,
    // deleteActivityById(null) removes no rows.
    if (activityId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, activityId);
    }
    // The binding is done before the transaction opens. The transaction wraps only the execution
    // and its commit.
    db.beginTransaction();
    try {
      // Executes the DELETE. The number of affected rows it returns is not passed back to the
      // caller.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      // Closes the transaction, committing only if success was marked, before the statement is
      // released on the next line.
      db.endTransaction();
      // Hands the compiled statement back so the next call can reuse it.
      preparedStmtOfDeleteActivityById.release(_stmt);
    }
  }

  /**
   * Removes every row of activity_table in one transaction, using the shared DELETE with no
   * arguments. Nothing is bound, and the table stays in place for later inserts. An exception
   * during execution leaves all rows as they were, because the transaction is then rolled back.
   */
  @Override
  public void deleteAll() {
    db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after it, in the same order as in
    // deleteActivityById.
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteAll.acquire();
    db.beginTransaction();
    try {
      // A single statement removes all rows, so the deletion is committed completely or not at
      // all.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Released after endTransaction so later calls can reuse the compiled DELETE.
      preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Looks up one activity by id. The query is bound and run without copying the cursor. If a first
   * row exists, all 69 columns are read into a new ActivityEntity; if not, the result is null.
   * Only the first row is read even if several match. The cursor and the pooled query are both
   * released before the method returns, on success or failure.
   */
  @Override
  public ActivityEntity getActivityById(final String activityId) {
    // SELECT * returns columns by name, which is why every column index below is looked up by name
    // rather than assumed from the table's layout.
    final String _sql = "SELECT * FROM activity_table WHERE activityId = ?";
    // Takes a query object from Room's pool sized for one argument. The count must match the
    // single placeholder, and the finally block returns the object to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Binding happens before the cursor opens. A null id binds NULL, matches no row and so returns
    // null, the same result as an unknown id.
    if (activityId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, activityId);
    }
    // The same guard as the writes: a call made inside a suspending transaction fails here before
    // any query runs.
    db.assertNotSuspendingTransaction();
    // false asks for the live cursor rather than a copy, and null passes no cancellation signal.
    // The cursor must be closed afterwards, which the finally block does.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Each index is looked up by name once, before any row is read. getColumnIndexOrThrow throws
      // if a name is missing, so a table without one of the 69 columns fails here with an
      // exception instead of producing a half-filled entity.
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfActivityStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "activityStartTime");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsContactActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "isContactActivity");
      final int _cursorIndexOfIsArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "isArchived");
      final int _cursorIndexOfCallId = CursorUtil.getColumnIndexOrThrow(_cursor, "callId");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfAllOtherGatherFields = CursorUtil.getColumnIndexOrThrow(_cursor, "allOtherGatherFields");
      final int _cursorIndexOfCallerCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "callerCompany");
      final int _cursorIndexOfCallerIdName = CursorUtil.getColumnIndexOrThrow(_cursor, "callerIdName");
      final int _cursorIndexOfCallerIdNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "callerIdNumber");
      final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "callerNumber");
      final int _cursorIndexOfCallFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "callFrom");
      final int _cursorIndexOfCallOutcome = CursorUtil.getColumnIndexOrThrow(_cursor, "callOutcome");
      final int _cursorIndexOfCallTag = CursorUtil.getColumnIndexOrThrow(_cursor, "callTag");
      final int _cursorIndexOfCallTimeLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "callTimeLocal");
      final int _cursorIndexOfCallTimeText = CursorUtil.getColumnIndexOrThrow(_cursor, "callTimeText");
      final int _cursorIndexOfCallTo = CursorUtil.getColumnIndexOrThrow(_cursor, "callTo");
      final int _cursorIndexOfGatheredName = CursorUtil.getColumnIndexOrThrow(_cursor, "gatheredName");
      final int _cursorIndexOfGatheredNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "gatheredNumber");
      final int _cursorIndexOfHasMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMessage");
      final int _cursorIndexOfHasVoicemail = CursorUtil.getColumnIndexOrThrow(_cursor, "hasVoicemail");
      final int _cursorIndexOfIsBilled = CursorUtil.getColumnIndexOrThrow(_cursor, "isBilled");
      final int _cursorIndexOfMessageActions = CursorUtil.getColumnIndexOrThrow(_cursor, "messageActions");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "messageText");
      final int _cursorIndexOfVmMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "vmMessageId");
      final int _cursorIndexOfTranscriptionText = CursorUtil.getColumnIndexOrThrow(_cursor, "transcriptionText");
      final int _cursorIndexOfMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
      final int _cursorIndexOfToName = CursorUtil.getColumnIndexOrThrow(_cursor, "toName");
      final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromName");
      final int _cursorIndexOfFromCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "fromCompany");
      final int _cursorIndexOfReceptionistName = CursorUtil.getColumnIndexOrThrow(_cursor, "receptionistName");
      final int _cursorIndexOfReceptionistTimeText = CursorUtil.getColumnIndexOrThrow(_cursor, "receptionistTimeText");
      final int _cursorIndexOfCallDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "callDuration");
      final int _cursorIndexOfCalledFromNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "calledFromNumber");
      final int _cursorIndexOfCallerIdInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "callerIdInfo");
      final int _cursorIndexOfForwardedToNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "forwardedToNumber");
      final int _cursorIndexOfNumberDialed = CursorUtil.getColumnIndexOrThrow(_cursor, "numberDialed");
      final int _cursorIndexOfAssistDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "assistDescription");
      final int _cursorIndexOfAssistTimeText = CursorUtil.getColumnIndexOrThrow(_cursor, "assistTimeText");
      final int _cursorIndexOfAssistType = CursorUtil.getColumnIndexOrThrow(_cursor, "assistType");
      final int _cursorIndexOfCallMadeBy = CursorUtil.getColumnIndexOrThrow(_cursor, "callMadeBy");
      final int _cursorIndexOfThirdPartyName = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdPartyName");
      final int _cursorIndexOfThirdPartyNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdPartyNumber");
      final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "companyName");
      final int _cursorIndexOfCompanyNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "companyNumber");
      final int _cursorIndexOfUnreadTexts = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadTexts");
      final int _cursorIndexOfCompanyProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyProfileId");
      final int _cursorIndexOfCompanyProfileText = CursorUtil.getColumnIndexOrThrow(_cursor, "companyProfileText");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfChatStartUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "chatStartUrl");
      final int _cursorIndexOfFromField = CursorUtil.getColumnIndexOrThrow(_cursor, "fromField");
      final int _cursorIndexOfToField = CursorUtil.getColumnIndexOrThrow(_cursor, "toField");
      final int _cursorIndexOfOutcome = CursorUtil.getColumnIndexOrThrow(_cursor, "outcome");
      final int _cursorIndexOfOutcomeFormatted = CursorUtil.getColumnIndexOrThrow(_cursor, "outcomeFormatted");
      final int _cursorIndexOfOpportunityEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "opportunityEmail");
      final int _cursorIndexOfOpportunityLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "opportunityLocation");
      final int _cursorIndexOfOpportunityPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "opportunityPhone");
      final int _cursorIndexOfActionNeeded = CursorUtil.getColumnIndexOrThrow(_cursor, "actionNeeded");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsedTime");
      final int _cursorIndexOfChatReferralUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "chatReferralUrl");
      final int _cursorIndexOfVisitorIpAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorIpAddress");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfClosedByChatAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "closedByChatAgent");
      // Assigned on both branches, so the method returns either a fully read entity or null, never
      // a partial one.
      final ActivityEntity _result;
      // moveToFirst returns false for an empty result. When it returns true the cursor sits on the
      // first matching row, and any further matches are ignored.
      if (_cursor.moveToFirst()) {
        final String _tmpActivityId;
        // Text columns are read directly, because getString returns null for a NULL text column
        // and the entity can hold null.
        _tmpActivityId = _cursor.getString(_cursorIndexOfActivityId);
        final Date _tmpActivityStartTime;
        // The start time is first read into a nullable Long. isNull is checked before getLong
        // because getLong cannot report NULL. The converter then receives either null or the
        // stored number.
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfActivityStartTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfActivityStartTime);
        }
        // Turns the stored number back into a Date with the same converter the binders used to
        // create it.
        _tmpActivityStartTime = converters.fromTimestamp(_tmp);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final Boolean _tmpIsFlagged;
        // Flags are decoded in two steps. NULL stays null; any other integer becomes a Boolean
        // that is true for every non-zero value. A stored 0 gives false and a stored 1 gives true.
        // A stored 2, which the binders never write, would also give true.
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsFlagged)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
        }
        if (_tmp_1 == null) {
          _tmpIsFlagged = null;
        } else {
          _tmpIsFlagged = _tmp_1 != 0;
        }
        final Boolean _tmpIsRead;
        final Integer _tmp_2;
        // isRead is decoded the same way: NULL gives null, 0 gives false, anything else gives
        // true.
        if (_cursor.isNull(_cursorIndexOfIsRead)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
        }
        if (_tmp_2 == null) {
          _tmpIsRead = null;
        } else {
          _tmpIsRead = _tmp_2 != 0;
        }
        final Boolean _tmpIsContactActivity;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfIsContactActivity)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsContactActivity);
        }
        if (_tmp_3 == null) {
          _tmpIsContactActivity = null;
        } else {
          _tmpIsContactActivity = _tmp_3 != 0;
        }
        final Boolean _tmpIsArchived;
        final Integer _tmp_4;
        // isArchived follows the same rule. The archive queries filter this column with = 0 and =
        // 1, which matches the decoded value for every value the binders write.
        if (_cursor.isNull(_cursorIndexOfIsArchived)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsArchived);
        }
        if (_tmp_4 == null) {
          _tmpIsArchived = null;
        } else {
          _tmpIsArchived = _tmp_4 != 0;
        }
        // Numeric ids check isNull first, because getInt on NULL would return 0 instead of null.
        // Otherwise the value is read as an int and boxed into an Integer.
        final Integer _tmpCallId;
        if (_cursor.isNull(_cursorIndexOfCallId)) {
          _tmpCallId = null;
        } else {
          _tmpCallId = _cursor.getInt(_cursorIndexOfCallId);
        }
        final Integer _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        }
        // Text columns 10 to 22 are read straight into Strings, with NULL coming back as null.
        final String _tmpAllOtherGatherFields;
        _tmpAllOtherGatherFields = _cursor.getString(_cursorIndexOfAllOtherGatherFields);
        final String _tmpCallerCompany;
        _tmpCallerCompany = _cursor.getString(_cursorIndexOfCallerCompany);
        final String _tmpCallerIdName;
        _tmpCallerIdName = _cursor.getString(_cursorIndexOfCallerIdName);
        final String _tmpCallerIdNumber;
        _tmpCallerIdNumber = _cursor.getString(_cursorIndexOfCallerIdNumber);
        final String _tmpCallerNumber;
        _tmpCallerNumber = _cursor.getString(_cursorIndexOfCallerNumber);
        final String _tmpCallFrom;
        _tmpCallFrom = _cursor.getString(_cursorIndexOfCallFrom);
        final String _tmpCallOutcome;
        _tmpCallOutcome = _cursor.getString(_cursorIndexOfCallOutcome);
        final String _tmpCallTag;
        _tmpCallTag = _cursor.getString(_cursorIndexOfCallTag);
        final String _tmpCallTimeLocal;
        _tmpCallTimeLocal = _cursor.getString(_cursorIndexOfCallTimeLocal);
        final String _tmpCallTimeText;
        _tmpCallTimeText = _cursor.getString(_cursorIndexOfCallTimeText);
        final String _tmpCallTo;
        _tmpCallTo = _cursor.getString(_cursorIndexOfCallTo);
        final String _tmpGatheredName;
        _tmpGatheredName = _cursor.getString(_cursorIndexOfGatheredName);
        final String _tmpGatheredNumber;
        _tmpGatheredNumber = _cursor.getString(_cursorIndexOfGatheredNumber);
        // hasMessage, hasVoicemail and isBilled use the same decoding as the other flags: null,
        // zero or non-zero.
        final Boolean _tmpHasMessage;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfHasMessage)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfHasMessage);
        }
        if (_tmp_5 == null) {
          _tmpHasMessage = null;
        } else {
          _tmpHasMessage = _tmp_5 != 0;
        }
        final Boolean _tmpHasVoicemail;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfHasVoicemail)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfHasVoicemail);
        }
        if (_tmp_6 == null) {
          _tmpHasVoicemail = null;
        } else {
          _tmpHasVoicemail = _tmp_6 != 0;
        }
        final Boolean _tmpIsBilled;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfIsBilled)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfIsBilled);
        }
        if (_tmp_7 == null) {
          _tmpIsBilled = null;
        } else {
          _tmpIsBilled = _tmp_7 != 0;
        }
        final String _tmpMessageActions;
        _tmpMessageActions = _cursor.getString(_cursorIndexOfMessageActions);
        // messageId is a nullable int, checked for NULL before getInt.
        final Integer _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
        }
        final String _tmpMessageText;
        _tmpMessageText = _cursor.getString(_cursorIndexOfMessageText);
        final Integer _tmpVmMessageId;
        if (_cursor.isNull(_cursorIndexOfVmMessageId)) {
          _tmpVmMessageId = null;
        } else {
          _tmpVmMessageId = _cursor.getInt(_cursorIndexOfVmMessageId);
        }
        // transcriptionText and the name and time fields that follow are plain text.
        final String _tmpTranscriptionText;
        _tmpTranscriptionText = _cursor.getString(_cursorIndexOfTranscriptionText);
        final String _tmpMessageTime;
        _tmpMessageTime = _cursor.getString(_cursorIndexOfMessageTime);
        final String _tmpActions;
        _tmpActions = _cursor.getString(_cursorIndexOfActions);
        final String _tmpToName;
        _tmpToName = _cursor.getString(_cursorIndexOfToName);
        final String _tmpFromName;
        _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
        final String _tmpFromCompany;
        _tmpFromCompany = _cursor.getString(_cursorIndexOfFromCompany);
        final String _tmpReceptionistName;
        _tmpReceptionistName = _cursor.getString(_cursorIndexOfReceptionistName);
        final String _tmpReceptionistTimeText;
        _tmpReceptionistTimeText = _cursor.getString(_cursorIndexOfReceptionistTimeText);
        final String _tmpCallDuration;
        _tmpCallDuration = _cursor.getString(_cursorIndexOfCallDuration);
        final String _tmpCalledFromNumber;
        _tmpCalledFromNumber = _cursor.getString(_cursorIndexOfCalledFromNumber);
        final String _tmpCallerIdInfo;
        _tmpCallerIdInfo = _cursor.getString(_cursorIndexOfCallerIdInfo);
        final String _tmpForwardedToNumber;
        _tmpForwardedToNumber = _cursor.getString(_cursorIndexOfForwardedToNumber);
        final String _tmpNumberDialed;
        _tmpNumberDialed = _cursor.getString(_cursorIndexOfNumberDialed);
        final String _tmpAssistDescription;
        _tmpAssistDescription = _cursor.getString(_cursorIndexOfAssistDescription);
        final String _tmpAssistTimeText;
        _tmpAssistTimeText = _cursor.getString(_cursorIndexOfAssistTimeText);
        final String _tmpAssistType;
        _tmpAssistType = _cursor.getString(_cursorIndexOfAssistType);
        final String _tmpCallMadeBy;
        _tmpCallMadeBy = _cursor.getString(_cursorIndexOfCallMadeBy);
        final String _tmpThirdPartyName;
        _tmpThirdPartyName = _cursor.getString(_cursorIndexOfThirdPartyName);
        final String _tmpThirdPartyNumber;
        _tmpThirdPartyNumber = _cursor.getString(_cursorIndexOfThirdPartyNumber);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        final String _tmpCompanyNumber;
        _tmpCompanyNumber = _cursor.getString(_cursorIndexOfCompanyNumber);
        // unreadTexts keeps NULL apart from 0, so a count that was never stored reads back as null
        // rather than zero.
        final Integer _tmpUnreadTexts;
        if (_cursor.isNull(_cursorIndexOfUnreadTexts)) {
          _tmpUnreadTexts = null;
        } else {
          _tmpUnreadTexts = _cursor.getInt(_cursorIndexOfUnreadTexts);
        }
        // companyProfileId, and clientId below it, are nullable ints read the same way.
        final Integer _tmpCompanyProfileId;
        if (_cursor.isNull(_cursorIndexOfCompanyProfileId)) {
          _tmpCompanyProfileId = null;
        } else {
          _tmpCompanyProfileId = _cursor.getInt(_cursorIndexOfCompanyProfileId);
        }
        final String _tmpCompanyProfileText;
        _tmpCompanyProfileText = _cursor.getString(_cursorIndexOfCompanyProfileText);
        final Integer _tmpClientId;
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getInt(_cursorIndexOfClientId);
        }
        // Columns 55 to 69 are all text and are read in column-list order.
        final String _tmpChatId;
        _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        final String _tmpChatStartUrl;
        _tmpChatStartUrl = _cursor.getString(_cursorIndexOfChatStartUrl);
        final String _tmpFromField;
        _tmpFromField = _cursor.getString(_cursorIndexOfFromField);
        final String _tmpToField;
        _tmpToField = _cursor.getString(_cursorIndexOfToField);
        final String _tmpOutcome;
        _tmpOutcome = _cursor.getString(_cursorIndexOfOutcome);
        final String _tmpOutcomeFormatted;
        _tmpOutcomeFormatted = _cursor.getString(_cursorIndexOfOutcomeFormatted);
        final String _tmpOpportunityEmail;
        _tmpOpportunityEmail = _cursor.getString(_cursorIndexOfOpportunityEmail);
        final String _tmpOpportunityLocation;
        _tmpOpportunityLocation = _cursor.getString(_cursorIndexOfOpportunityLocation);
        final String _tmpOpportunityPhone;
        _tmpOpportunityPhone = _cursor.getString(_cursorIndexOfOpportunityPhone);
        final String _tmpActionNeeded;
        _tmpActionNeeded = _cursor.getString(_cursorIndexOfActionNeeded);
        final String _tmpElapsedTime;
        _tmpElapsedTime = _cursor.getString(_cursorIndexOfElapsedTime);
        final String _tmpChatReferralUrl;
        _tmpChatReferralUrl = _cursor.getString(_cursorIndexOfChatReferralUrl);
        final String _tmpVisitorIpAddress;
        _tmpVisitorIpAddress = _cursor.getString(_cursorIndexOfVisitorIpAddress);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        final String _tmpClosedByChatAgent;
        _tmpClosedByChatAgent = _cursor.getString(_cursorIndexOfClosedByChatAgent);
        // Passes all 69 values by position, in column order, so the constructor's parameters must
        // follow the same order. Many neighbouring values share a type, so a swap would still
        // compile but put, for example, callerIdName into callerCompany.
        _result = new ActivityEntity(_tmpActivityId,_tmpActivityStartTime,_tmpType,_tmpIsFlagged,_tmpIsRead,_tmpIsContactActivity,_tmpIsArchived,_tmpCallId,_tmpCompanyId,_tmpAllOtherGatherFields,_tmpCallerCompany,_tmpCallerIdName,_tmpCallerIdNumber,_tmpCallerNumber,_tmpCallFrom,_tmpCallOutcome,_tmpCallTag,_tmpCallTimeLocal,_tmpCallTimeText,_tmpCallTo,_tmpGatheredName,_tmpGatheredNumber,_tmpHasMessage,_tmpHasVoicemail,_tmpIsBilled,_tmpMessageActions,_tmpMessageId,_tmpMessageText,_tmpVmMessageId,_tmpTranscriptionText,_tmpMessageTime,_tmpActions,_tmpToName,_tmpFromName,_tmpFromCompany,_tmpReceptionistName,_tmpReceptionistTimeText,_tmpCallDuration,_tmpCalledFromNumber,_tmpCallerIdInfo,_tmpForwardedToNumber,_tmpNumberDialed,_tmpAssistDescription,_tmpAssistTimeText,_tmpAssistType,_tmpCallMadeBy,_tmpThirdPartyName,_tmpThirdPartyNumber,_tmpCompanyName,_tmpCompanyNumber,_tmpUnreadTexts,_tmpCompanyProfileId,_tmpCompanyProfileText,_tmpClientId,_tmpChatId,_tmpChatStartUrl,_tmpFromField,_tmpToField,_tmpOutcome,_tmpOutcomeFormatted,_tmpOpportunityEmail,_tmpOpportunityLocation,_tmpOpportunityPhone,_tmpActionNeeded,_tmpElapsedTime,_tmpChatReferralUrl,_tmpVisitorIpAddress,_tmpTags,_tmpClosedByChatAgent);
      } else {
        // No matching row: callers get null rather than an exception, and must check for it.
        _result = null;
      }
      // The entity is fully built before the finally block runs, so closing the cursor there does
      // not affect what is returned.
      return _result;
    } finally {
      // Closing the cursor frees its resources, and releasing the statement returns it to Room's
      // query pool. Both happen even if reading a column above threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every stored activity, archived or not and of every type, newest start time first,
   * with no row limit. Each row is decoded exactly as getActivityById decodes its single row. An
   * empty table gives an empty list, never null.
   */
  @Override
  public List<ActivityEntity> getAllActivities() {
    // SQLite sorts NULL below every number, so with DESC, rows without a start time come last.
    // Rows with equal start times have no defined order among themselves.
    final String _sql = "SELECT * FROM activity_table ORDER BY activityStartTime DESC";
    // There are no placeholders, so the pooled query is acquired with zero arguments and nothing
    // is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Indices are looked up once per call and reused for every row, since all rows of one cursor
      // share the same column layout.
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfActivityStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "activityStartTime");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsContactActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "isContactActivity");
      final int _cursorIndexOfIsArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "isArchived");
      final int _cursorIndexOfCallId = CursorUtil.getColumnIndexOrThrow(_cursor, "callId");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfAllOtherGatherFields = CursorUtil.getColumnIndexOrThrow(_cursor, "allOtherGatherFields");
      final int _cursorIndexOfCallerCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "callerCompany");
      final int _cursorIndexOfCallerIdName = CursorUtil.getColumnIndexOrThrow(_cursor, "callerIdName");
      final int _cursorIndexOfCallerIdNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "callerIdNumber");
      final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "callerNumber");
      final int _cursorIndexOfCallFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "callFrom");
      final int _cursorIndexOfCallOutcome = CursorUtil.getColumnIndexOrThrow(_cursor, "callOutcome");
      final int _cursorIndexOfCallTag = CursorUtil.getColumnIndexOrThrow(_cursor, "callTag");
      final int _cursorIndexOfCallTimeLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "callTimeLocal");
      final int _cursorIndexOfCallTimeText = CursorUtil.getColumnIndexOrThrow(_cursor, "callTimeText");
      final int _cursorIndexOfCallTo = CursorUtil.getColumnIndexOrThrow(_cursor, "callTo");
      final int _cursorIndexOfGatheredName = CursorUtil.getColumnIndexOrThrow(_cursor, "gatheredName");
      final int _cursorIndexOfGatheredNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "gatheredNumber");
      final int _cursorIndexOfHasMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMessage");
      final int _cursorIndexOfHasVoicemail = CursorUtil.getColumnIndexOrThrow(_cursor, "hasVoicemail");
      final int _cursorIndexOfIsBilled = CursorUtil.getColumnIndexOrThrow(_cursor, "isBilled");
      final int _cursorIndexOfMessageActions = CursorUtil.getColumnIndexOrThrow(_cursor, "messageActions");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "messageText");
      final int _cursorIndexOfVmMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "vmMessageId");
      final int _cursorIndexOfTranscriptionText = CursorUtil.getColumnIndexOrThrow(_cursor, "transcriptionText");
      final int _cursorIndexOfMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
      final int _cursorIndexOfToName = CursorUtil.getColumnIndexOrThrow(_cursor, "toName");
      final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromName");
      final int _cursorIndexOfFromCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "fromCompany");
      final int _cursorIndexOfReceptionistName = CursorUtil.getColumnIndexOrThrow(_cursor, "receptionistName");
      final int _cursorIndexOfReceptionistTimeText = CursorUtil.getColumnIndexOrThrow(_cursor, "receptionistTimeText");
      final int _cursorIndexOfCallDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "callDuration");
      final int _cursorIndexOfCalledFromNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "calledFromNumber");
      final int _cursorIndexOfCallerIdInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "callerIdInfo");
      final int _cursorIndexOfForwardedToNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "forwardedToNumber");
      final int _cursorIndexOfNumberDialed = CursorUtil.getColumnIndexOrThrow(_cursor, "numberDialed");
      final int _cursorIndexOfAssistDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "assistDescription");
      final int _cursorIndexOfAssistTimeText = CursorUtil.getColumnIndexOrThrow(_cursor, "assistTimeText");
      final int _cursorIndexOfAssistType = CursorUtil.getColumnIndexOrThrow(_cursor, "assistType");
      final int _cursorIndexOfCallMadeBy = CursorUtil.getColumnIndexOrThrow(_cursor, "callMadeBy");
      final int _cursorIndexOfThirdPartyName = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdPartyName");
      final int _cursorIndexOfThirdPartyNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdPartyNumber");
      final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "companyName");
      final int _cursorIndexOfCompanyNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "companyNumber");
      final int _cursorIndexOfUnreadTexts = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadTexts");
      final int _cursorIndexOfCompanyProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyProfileId");
      final int _cursorIndexOfCompanyProfileText = CursorUtil.getColumnIndexOrThrow(_cursor, "companyProfileText");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfChatStartUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "chatStartUrl");
      final int _cursorIndexOfFromField = CursorUtil.getColumnIndexOrThrow(_cursor, "fromField");
      final int _cursorIndexOfToField = CursorUtil.getColumnIndexOrThrow(_cursor, "toField");
      final int _cursorIndexOfOutcome = CursorUtil.getColumnIndexOrThrow(_cursor, "outcome");
      final int _cursorIndexOfOutcomeFormatted = CursorUtil.getColumnIndexOrThrow(_cursor, "outcomeFormatted");
      final int _cursorIndexOfOpportunityEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "opportunityEmail");
      final int _cursorIndexOfOpportunityLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "opportunityLocation");
      final int _cursorIndexOfOpportunityPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "opportunityPhone");
      final int _cursorIndexOfActionNeeded = CursorUtil.getColumnIndexOrThrow(_cursor, "actionNeeded");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsedTime");
      final int _cursorIndexOfChatReferralUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "chatReferralUrl");
      final int _cursorIndexOfVisitorIpAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorIpAddress");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfClosedByChatAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "closedByChatAgent");
      // Sized to the row count up front, so the list never has to grow while rows are added.
      final List<ActivityEntity> _result = new ArrayList<ActivityEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and returns
      // false after the last. An empty cursor skips the loop.
      while (_cursor.moveToNext()) {
        final ActivityEntity _item;
        final String _tmpActivityId;
        _tmpActivityId = _cursor.getString(_cursorIndexOfActivityId);
        final Date _tmpActivityStartTime;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfActivityStartTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfActivityStartTime);
        }
        // The shared converter turns the stored number back into a Date, or receives null when the
        // column is NULL.
        _tmpActivityStartTime = converters.fromTimestamp(_tmp);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final Boolean _tmpIsFlagged;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsFlagged)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
        }
        if (_tmp_1 == null) {
          _tmpIsFlagged = null;
        } else {
          // Any non-zero stored value reads as true, and zero as false.
          _tmpIsFlagged = _tmp_1 != 0;
        }
        final Boolean _tmpIsRead;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsRead)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
        }
        if (_tmp_2 == null) {
          _tmpIsRead = null;
        } else {
          _tmpIsRead = _tmp_2 != 0;
        }
        final Boolean _tmpIsContactActivity;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfIsContactActivity)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsContactActivity);
        }
        if (_tmp_3 == null) {
          _tmpIsContactActivity = null;
        } else {
          _tmpIsContactActivity = _tmp_3 != 0;
        }
        final Boolean _tmpIsArchived;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfIsArchived)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsArchived);
        }
        if (_tmp_4 == null) {
          _tmpIsArchived = null;
        } else {
          _tmpIsArchived = _tmp_4 != 0;
        }
        // callId and companyId are nullable ints, checked for NULL before getInt so a missing id
        // stays null.
        final Integer _tmpCallId;
        if (_cursor.isNull(_cursorIndexOfCallId)) {
          _tmpCallId = null;
        } else {
          _tmpCallId = _cursor.getInt(_cursorIndexOfCallId);
        }
        final Integer _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        }
        final String _tmpAllOtherGatherFields;
        _tmpAllOtherGatherFields = _cursor.getString(_cursorIndexOfAllOtherGatherFields);
        final String _tmpCallerCompany;
        _tmpCallerCompany = _cursor.getString(_cursorIndexOfCallerCompany);
        final String _tmpCallerIdName;
        _tmpCallerIdName = _cursor.getString(_cursorIndexOfCallerIdName);
        final String _tmpCallerIdNumber;
        _tmpCallerIdNumber = _cursor.getString(_cursorIndexOfCallerIdNumber);
        final String _tmpCallerNumber;
        _tmpCallerNumber = _cursor.getString(_cursorIndexOfCallerNumber);
        final String _tmpCallFrom;
        _tmpCallFrom = _cursor.getString(_cursorIndexOfCallFrom);
        final String _tmpCallOutcome;
        _tmpCallOutcome = _cursor.getString(_cursorIndexOfCallOutcome);
        final String _tmpCallTag;
        _tmpCallTag = _cursor.getString(_cursorIndexOfCallTag);
        final String _tmpCallTimeLocal;
        _tmpCallTimeLocal = _cursor.getString(_cursorIndexOfCallTimeLocal);
        final String _tmpCallTimeText;
        _tmpCallTimeText = _cursor.getString(_cursorIndexOfCallTimeText);
        final String _tmpCallTo;
        _tmpCallTo = _cursor.getString(_cursorIndexOfCallTo);
        final String _tmpGatheredName;
        _tmpGatheredName = _cursor.getString(_cursorIndexOfGatheredName);
        final String _tmpGatheredNumber;
        _tmpGatheredNumber = _cursor.getString(_cursorIndexOfGatheredNumber);
        final Boolean _tmpHasMessage;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfHasMessage)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfHasMessage);
        }
        if (_tmp_5 == null) {
          _tmpHasMessage = null;
        } else {
          _tmpHasMessage = _tmp_5 != 0;
        }
        final Boolean _tmpHasVoicemail;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfHasVoicemail)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfHasVoicemail);
        }
        if (_tmp_6 == null) {
          _tmpHasVoicemail = null;
        } else {
          _tmpHasVoicemail = _tmp_6 != 0;
        }
        final Boolean _tmpIsBilled;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfIsBilled)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfIsBilled);
        }
        if (_tmp_7 == null) {
          _tmpIsBilled = null;
        } else {
          _tmpIsBilled = _tmp_7 != 0;
        }
        final String _tmpMessageActions;
        _tmpMessageActions = _cursor.getString(_cursorIndexOfMessageActions);
        final Integer _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
        }
        final String _tmpMessageText;
        _tmpMessageText = _cursor.getString(_cursorIndexOfMessageText);
        final Integer _tmpVmMessageId;
        if (_cursor.isNull(_cursorIndexOfVmMessageId)) {
          _tmpVmMessageId = null;
        } else {
          _tmpVmMessageId = _cursor.getInt(_cursorIndexOfVmMessageId);
        }
        final String _tmpTranscriptionText;
        _tmpTranscriptionText = _cursor.getString(_cursorIndexOfTranscriptionText);
        final String _tmpMessageTime;
        _tmpMessageTime = _cursor.getString(_cursorIndexOfMessageTime);
        final String _tmpActions;
        _tmpActions = _cursor.getString(_cursorIndexOfActions);
        final String _tmpToName;
        _tmpToName = _cursor.getString(_cursorIndexOfToName);
        final String _tmpFromName;
        _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
        final String _tmpFromCompany;
        _tmpFromCompany = _cursor.getString(_cursorIndexOfFromCompany);
        final String _tmpReceptionistName;
        _tmpReceptionistName = _cursor.getString(_cursorIndexOfReceptionistName);
        final String _tmpReceptionistTimeText;
        _tmpReceptionistTimeText = _cursor.getString(_cursorIndexOfReceptionistTimeText);
        final String _tmpCallDuration;
        _tmpCallDuration = _cursor.getString(_cursorIndexOfCallDuration);
        final String _tmpCalledFromNumber;
        _tmpCalledFromNumber = _cursor.getString(_cursorIndexOfCalledFromNumber);
        final String _tmpCallerIdInfo;
        _tmpCallerIdInfo = _cursor.getString(_cursorIndexOfCallerIdInfo);
        final String _tmpForwardedToNumber;
        _tmpForwardedToNumber = _cursor.getString(_cursorIndexOfForwardedToNumber);
        final String _tmpNumberDialed;
        _tmpNumberDialed = _cursor.getString(_cursorIndexOfNumberDialed);
        final String _tmpAssistDescription;
        _tmpAssistDescription = _cursor.getString(_cursorIndexOfAssistDescription);
        final String _tmpAssistTimeText;
        _tmpAssistTimeText = _cursor.getString(_cursorIndexOfAssistTimeText);
        final String _tmpAssistType;
        _tmpAssistType = _cursor.getString(_cursorIndexOfAssistType);
        final String _tmpCallMadeBy;
        _tmpCallMadeBy = _cursor.getString(_cursorIndexOfCallMadeBy);
        final String _tmpThirdPartyName;
        _tmpThirdPartyName = _cursor.getString(_cursorIndexOfThirdPartyName);
        final String _tmpThirdPartyNumber;
        _tmpThirdPartyNumber = _cursor.getString(_cursorIndexOfThirdPartyNumber);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        final String _tmpCompanyNumber;
        _tmpCompanyNumber = _cursor.getString(_cursorIndexOfCompanyNumber);
        final Integer _tmpUnreadTexts;
        if (_cursor.isNull(_cursorIndexOfUnreadTexts)) {
          _tmpUnreadTexts = null;
        } else {
          _tmpUnreadTexts = _cursor.getInt(_cursorIndexOfUnreadTexts);
        }
        final Integer _tmpCompanyProfileId;
        if (_cursor.isNull(_cursorIndexOfCompanyProfileId)) {
          _tmpCompanyProfileId = null;
        } else {
          _tmpCompanyProfileId = _cursor.getInt(_cursorIndexOfCompanyProfileId);
        }
        final String _tmpCompanyProfileText;
        _tmpCompanyProfileText = _cursor.getString(_cursorIndexOfCompanyProfileText);
        final Integer _tmpClientId;
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getInt(_cursorIndexOfClientId);
        }
        final String _tmpChatId;
        _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        final String _tmpChatStartUrl;
        _tmpChatStartUrl = _cursor.getString(_cursorIndexOfChatStartUrl);
        final String _tmpFromField;
        _tmpFromField = _cursor.getString(_cursorIndexOfFromField);
        final String _tmpToField;
        _tmpToField = _cursor.getString(_cursorIndexOfToField);
        final String _tmpOutcome;
        _tmpOutcome = _cursor.getString(_cursorIndexOfOutcome);
        final String _tmpOutcomeFormatted;
        _tmpOutcomeFormatted = _cursor.getString(_cursorIndexOfOutcomeFormatted);
        final String _tmpOpportunityEmail;
        _tmpOpportunityEmail = _cursor.getString(_cursorIndexOfOpportunityEmail);
        final String _tmpOpportunityLocation;
        _tmpOpportunityLocation = _cursor.getString(_cursorIndexOfOpportunityLocation);
        final String _tmpOpportunityPhone;
        _tmpOpportunityPhone = _cursor.getString(_cursorIndexOfOpportunityPhone);
        final String _tmpActionNeeded;
        _tmpActionNeeded = _cursor.getString(_cursorIndexOfActionNeeded);
        final String _tmpElapsedTime;
        _tmpElapsedTime = _cursor.getString(_cursorIndexOfElapsedTime);
        final String _tmpChatReferralUrl;
        _tmpChatReferralUrl = _cursor.getString(_cursorIndexOfChatReferralUrl);
        final String _tmpVisitorIpAddress;
        _tmpVisitorIpAddress = _cursor.getString(_cursorIndexOfVisitorIpAddress);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        final String _tmpClosedByChatAgent;
        _tmpClosedByChatAgent = _cursor.getString(_cursorIndexOfClosedByChatAgent);
        // Built by position from the 69 values in column order, as in getActivityById.
        _item = new ActivityEntity(_tmpActivityId,_tmpActivityStartTime,_tmpType,_tmpIsFlagged,_tmpIsRead,_tmpIsContactActivity,_tmpIsArchived,_tmpCallId,_tmpCompanyId,_tmpAllOtherGatherFields,_tmpCallerCompany,_tmpCallerIdName,_tmpCallerIdNumber,_tmpCallerNumber,_tmpCallFrom,_tmpCallOutcome,_tmpCallTag,_tmpCallTimeLocal,_tmpCallTimeText,_tmpCallTo,_tmpGatheredName,_tmpGatheredNumber,_tmpHasMessage,_tmpHasVoicemail,_tmpIsBilled,_tmpMessageActions,_tmpMessageId,_tmpMessageText,_tmpVmMessageId,_tmpTranscriptionText,_tmpMessageTime,_tmpActions,_tmpToName,_tmpFromName,_tmpFromCompany,_tmpReceptionistName,_tmpReceptionistTimeText,_tmpCallDuration,_tmpCalledFromNumber,_tmpCallerIdInfo,_tmpForwardedToNumber,_tmpNumberDialed,_tmpAssistDescription,_tmpAssistTimeText,_tmpAssistType,_tmpCallMadeBy,_tmpThirdPartyName,_tmpThirdPartyNumber,_tmpCompanyName,_tmpCompanyNumber,_tmpUnreadTexts,_tmpCompanyProfileId,_tmpCompanyProfileText,_tmpClientId,_tmpChatId,_tmpChatStartUrl,_tmpFromField,_tmpToField,_tmpOutcome,_tmpOutcomeFormatted,_tmpOpportunityEmail,_tmpOpportunityLocation,_tmpOpportunityPhone,_tmpActionNeeded,_tmpElapsedTime,_tmpChatReferralUrl,_tmpVisitorIpAddress,_tmpTags,_tmpClosedByChatAgent);
        // Added in cursor order, so the list keeps the query's newest-first ordering.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if decoding a row threw part way
      // through the loop.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to limit activities that are not archived, newest first. Rows whose isArchived is
   * NULL are excluded as well as archived ones, because NULL = 0 is not true in SQL. For example,
   * with 250 unarchived rows and limit 20, the 20 with the latest start times come back in
   * descending order. With limit 0 the list is empty.
   */
  @Override
  public List<ActivityEntity> getLimitedActivities(final int limit) {
    // The only query here whose row cap comes from the caller. getUnarchivedActivities uses the
    // same filter and order with the cap fixed at 100.
    final String _sql = "SELECT * FROM activity_table WHERE isArchived = 0 ORDER BY activityStartTime DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The int limit is widened to long for binding. SQLite treats a negative LIMIT as no limit, so
    // passing -1 returns every unarchived row.
    _statement.bindLong(1, limit);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfActivityStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "activityStartTime");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsContactActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "isContactActivity");
      final int _cursorIndexOfIsArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "isArchived");
      final int _cursorIndexOfCallId = CursorUtil.getColumnIndexOrThrow(_cursor, "callId");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfAllOtherGatherFields = CursorUtil.getColumnIndexOrThrow(_cursor, "allOtherGatherFields");
      final int _cursorIndexOfCallerCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "callerCompany");
      final int _cursorIndexOfCallerIdName = CursorUtil.getColumnIndexOrThrow(_cursor, "callerIdName");
      final int _cursorIndexOfCallerIdNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "callerIdNumber");
      final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "callerNumber");
      final int _cursorIndexOfCallFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "callFrom");
      final int _cursorIndexOfCallOutcome = CursorUtil.getColumnIndexOrThrow(_cursor, "callOutcome");
      final int _cursorIndexOfCallTag = CursorUtil.getColumnIndexOrThrow(_cursor, "callTag");
      final int _cursorIndexOfCallTimeLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "callTimeLocal");
      final int _cursorIndexOfCallTimeText = CursorUtil.getColumnIndexOrThrow(_cursor, "callTimeText");
      final int _cursorIndexOfCallTo = CursorUtil.getColumnIndexOrThrow(_cursor, "callTo");
      final int _cursorIndexOfGatheredName = CursorUtil.getColumnIndexOrThrow(_cursor, "gatheredName");
      final int _cursorIndexOfGatheredNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "gatheredNumber");
      final int _cursorIndexOfHasMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMessage");
      final int _cursorIndexOfHasVoicemail = CursorUtil.getColumnIndexOrThrow(_cursor, "hasVoicemail");
      final int _cursorIndexOfIsBilled = CursorUtil.getColumnIndexOrThrow(_cursor, "isBilled");
      final int _cursorIndexOfMessageActions = CursorUtil.getColumnIndexOrThrow(_cursor, "messageActions");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "messageText");
      final int _cursorIndexOfVmMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "vmMessageId");
      final int _cursorIndexOfTranscriptionText = CursorUtil.getColumnIndexOrThrow(_cursor, "transcriptionText");
      final int _cursorIndexOfMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
      final int _cursorIndexOfToName = CursorUtil.getColumnIndexOrThrow(_cursor, "toName");
      final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromName");
      final int _cursorIndexOfFromCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "fromCompany");
      final int _cursorIndexOfReceptionistName = CursorUtil.getColumnIndexOrThrow(_cursor, "receptionistName");
      final int _cursorIndexOfReceptionistTimeText = CursorUtil.getColumnIndexOrThrow(_cursor, "receptionistTimeText");
      final int _cursorIndexOfCallDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "callDuration");
      final int _cursorIndexOfCalledFromNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "calledFromNumber");
      final int _cursorIndexOfCallerIdInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "callerIdInfo");
      final int _cursorIndexOfForwardedToNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "forwardedToNumber");
      final int _cursorIndexOfNumberDialed = CursorUtil.getColumnIndexOrThrow(_cursor, "numberDialed");
      final int _cursorIndexOfAssistDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "assistDescription");
      final int _cursorIndexOfAssistTimeText = CursorUtil.getColumnIndexOrThrow(_cursor, "assistTimeText");
      final int _cursorIndexOfAssistType = CursorUtil.getColumnIndexOrThrow(_cursor, "assistType");
      final int _cursorIndexOfCallMadeBy = CursorUtil.getColumnIndexOrThrow(_cursor, "callMadeBy");
      final int _cursorIndexOfThirdPartyName = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdPartyName");
      final int _cursorIndexOfThirdPartyNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdPartyNumber");
      final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "companyName");
      final int _cursorIndexOfCompanyNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "companyNumber");
      final int _cursorIndexOfUnreadTexts = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadTexts");
      final int _cursorIndexOfCompanyProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyProfileId");
      final int _cursorIndexOfCompanyProfileText = CursorUtil.getColumnIndexOrThrow(_cursor, "companyProfileText");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfChatStartUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "chatStartUrl");
      final int _cursorIndexOfFromField = CursorUtil.getColumnIndexOrThrow(_cursor, "fromField");
      final int _cursorIndexOfToField = CursorUtil.getColumnIndexOrThrow(_cursor, "toField");
      final int _cursorIndexOfOutcome = CursorUtil.getColumnIndexOrThrow(_cursor, "outcome");
      final int _cursorIndexOfOutcomeFormatted = CursorUtil.getColumnIndexOrThrow(_cursor, "outcomeFormatted");
      final int _cursorIndexOfOpportunityEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "opportunityEmail");
      final int _cursorIndexOfOpportunityLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "opportunityLocation");
      final int _cursorIndexOfOpportunityPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "opportunityPhone");
      final int _cursorIndexOfActionNeeded = CursorUtil.getColumnIndexOrThrow(_cursor, "actionNeeded");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsedTime");
      final int _cursorIndexOfChatReferralUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "chatReferralUrl");
      final int _cursorIndexOfVisitorIpAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorIpAddress");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfClosedByChatAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "closedByChatAgent");
      // The capacity equals the actual row count, which is at most limit.
      final List<ActivityEntity> _result = new ArrayList<ActivityEntity>(_cursor.getCount());
      // One entity per row, in the query's newest-first order.
      while (_cursor.moveToNext()) {
        final ActivityEntity _item;
        final String _tmpActivityId;
        _tmpActivityId = _cursor.getString(_cursorIndexOfActivityId);
        final Date _tmpActivityStartTime;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfActivityStartTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfActivityStartTime);
        }
        // The start time goes through the same converter as in the other reads.
        _tmpActivityStartTime = converters.fromTimestamp(_tmp);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final Boolean _tmpIsFlagged;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsFlagged)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
        }
        if (_tmp_1 == null) {
          _tmpIsFlagged = null;
        } else {
          _tmpIsFlagged = _tmp_1 != 0;
        }
        final Boolean _tmpIsRead;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsRead)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
        }
        if (_tmp_2 == null) {
          _tmpIsRead = null;
        } else {
          _tmpIsRead = _tmp_2 != 0;
        }
        final Boolean _tmpIsContactActivity;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfIsContactActivity)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsContactActivity);
        }
        if (_tmp_3 == null) {
          _tmpIsContactActivity = null;
        } else {
          _tmpIsContactActivity = _tmp_3 != 0;
        }
        final Boolean _tmpIsArchived;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfIsArchived)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsArchived);
        }
        if (_tmp_4 == null) {
          _tmpIsArchived = null;
        } else {
          // isArchived is still decoded onto each entity, even though the filter makes it false
          // for every row returned.
          _tmpIsArchived = _tmp_4 != 0;
        }
        final Integer _tmpCallId;
        if (_cursor.isNull(_cursorIndexOfCallId)) {
          _tmpCallId = null;
        } else {
          _tmpCallId = _cursor.getInt(_cursorIndexOfCallId);
        }
        final Integer _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        }
        final String _tmpAllOtherGatherFields;
        _tmpAllOtherGatherFields = _cursor.getString(_cursorIndexOfAllOtherGatherFields);
        final String _tmpCallerCompany;
        _tmpCallerCompany = _cursor.getString(_cursorIndexOfCallerCompany);
        final String _tmpCallerIdName;
        _tmpCallerIdName = _cursor.getString(_cursorIndexOfCallerIdName);
        final String _tmpCallerIdNumber;
        _tmpCallerIdNumber = _cursor.getString(_cursorIndexOfCallerIdNumber);
        final String _tmpCallerNumber;
        _tmpCallerNumber = _cursor.getString(_cursorIndexOfCallerNumber);
        final String _tmpCallFrom;
        _tmpCallFrom = _cursor.getString(_cursorIndexOfCallFrom);
        final String _tmpCallOutcome;
        _tmpCallOutcome = _cursor.getString(_cursorIndexOfCallOutcome);
        final String _tmpCallTag;
        _tmpCallTag = _cursor.getString(_cursorIndexOfCallTag);
        final String _tmpCallTimeLocal;
        _tmpCallTimeLocal = _cursor.getString(_cursorIndexOfCallTimeLocal);
        final String _tmpCallTimeText;
        _tmpCallTimeText = _cursor.getString(_cursorIndexOfCallTimeText);
        final String _tmpCallTo;
        _tmpCallTo = _cursor.getString(_cursorIndexOfCallTo);
        final String _tmpGatheredName;
        _tmpGatheredName = _cursor.getString(_cursorIndexOfGatheredName);
        final String _tmpGatheredNumber;
        _tmpGatheredNumber = _cursor.getString(_cursorIndexOfGatheredNumber);
        final Boolean _tmpHasMessage;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfHasMessage)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfHasMessage);
        }
        if (_tmp_5 == null) {
          _tmpHasMessage = null;
        } else {
          _tmpHasMessage = _tmp_5 != 0;
        }
        final Boolean _tmpHasVoicemail;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfHasVoicemail)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfHasVoicemail);
        }
        if (_tmp_6 == null) {
          _tmpHasVoicemail = null;
        } else {
          _tmpHasVoicemail = _tmp_6 != 0;
        }
        final Boolean _tmpIsBilled;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfIsBilled)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfIsBilled);
        }
        if (_tmp_7 == null) {
          _tmpIsBilled = null;
        } else {
          _tmpIsBilled = _tmp_7 != 0;
        }
        final String _tmpMessageActions;
        _tmpMessageActions = _cursor.getString(_cursorIndexOfMessageActions);
        final Integer _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
        }
        final String _tmpMessageText;
        _tmpMessageText = _cursor.getString(_cursorIndexOfMessageText);
        final Integer _tmpVmMessageId;
        if (_cursor.isNull(_cursorIndexOfVmMessageId)) {
          _tmpVmMessageId = null;
        } else {
          _tmpVmMessageId = _cursor.getInt(_cursorIndexOfVmMessageId);
        }
        final String _tmpTranscriptionText;
        _tmpTranscriptionText = _cursor.getString(_cursorIndexOfTranscriptionText);
        final String _tmpMessageTime;
        _tmpMessageTime = _cursor.getString(_cursorIndexOfMessageTime);
        final String _tmpActions;
        _tmpActions = _cursor.getString(_cursorIndexOfActions);
        final String _tmpToName;
        _tmpToName = _cursor.getString(_cursorIndexOfToName);
        final String _tmpFromName;
        _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
        final String _tmpFromCompany;
        _tmpFromCompany = _cursor.getString(_cursorIndexOfFromCompany);
        final String _tmpReceptionistName;
        _tmpReceptionistName = _cursor.getString(_cursorIndexOfReceptionistName);
        final String _tmpReceptionistTimeText;
        _tmpReceptionistTimeText = _cursor.getString(_cursorIndexOfReceptionistTimeText);
        final String _tmpCallDuration;
        _tmpCallDuration = _cursor.getString(_cursorIndexOfCallDuration);
        final String _tmpCalledFromNumber;
        _tmpCalledFromNumber = _cursor.getString(_cursorIndexOfCalledFromNumber);
        final String _tmpCallerIdInfo;
        _tmpCallerIdInfo = _cursor.getString(_cursorIndexOfCallerIdInfo);
        final String _tmpForwardedToNumber;
        _tmpForwardedToNumber = _cursor.getString(_cursorIndexOfForwardedToNumber);
        final String _tmpNumberDialed;
        _tmpNumberDialed = _cursor.getString(_cursorIndexOfNumberDialed);
        final String _tmpAssistDescription;
        _tmpAssistDescription = _cursor.getString(_cursorIndexOfAssistDescription);
        final String _tmpAssistTimeText;
        _tmpAssistTimeText = _cursor.getString(_cursorIndexOfAssistTimeText);
        final String _tmpAssistType;
        _tmpAssistType = _cursor.getString(_cursorIndexOfAssistType);
        final String _tmpCallMadeBy;
        _tmpCallMadeBy = _cursor.getString(_cursorIndexOfCallMadeBy);
        final String _tmpThirdPartyName;
        _tmpThirdPartyName = _cursor.getString(_cursorIndexOfThirdPartyName);
        final String _tmpThirdPartyNumber;
        _tmpThirdPartyNumber = _cursor.getString(_cursorIndexOfThirdPartyNumber);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        final String _tmpCompanyNumber;
        _tmpCompanyNumber = _cursor.getString(_cursorIndexOfCompanyNumber);
        final Integer _tmpUnreadTexts;
        if (_cursor.isNull(_cursorIndexOfUnreadTexts)) {
          _tmpUnreadTexts = null;
        } else {
          _tmpUnreadTexts = _cursor.getInt(_cursorIndexOfUnreadTexts);
        }
        final Integer _tmpCompanyProfileId;
        if (_cursor.isNull(_cursorIndexOfCompanyProfileId)) {
          _tmpCompanyProfileId = null;
        } else {
          _tmpCompanyProfileId = _cursor.getInt(_cursorIndexOfCompanyProfileId);
        }
        final String _tmpCompanyProfileText;
        _tmpCompanyProfileText = _cursor.getString(_cursorIndexOfCompanyProfileText);
        final Integer _tmpClientId;
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getInt(_cursorIndexOfClientId);
        }
        final String _tmpChatId;
        _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        final String _tmpChatStartUrl;
        _tmpChatStartUrl = _cursor.getString(_cursorIndexOfChatStartUrl);
        final String _tmpFromField;
        _tmpFromField = _cursor.getString(_cursorIndexOfFromField);
        final String _tmpToField;
        _tmpToField = _cursor.getString(_cursorIndexOfToField);
        final String _tmpOutcome;
        _tmpOutcome = _cursor.getString(_cursorIndexOfOutcome);
        final String _tmpOutcomeFormatted;
        _tmpOutcomeFormatted = _cursor.getString(_cursorIndexOfOutcomeFormatted);
        final String _tmpOpportunityEmail;
        _tmpOpportunityEmail = _cursor.getString(_cursorIndexOfOpportunityEmail);
        final String _tmpOpportunityLocation;
        _tmpOpportunityLocation = _cursor.getString(_cursorIndexOfOpportunityLocation);
        final String _tmpOpportunityPhone;
        _tmpOpportunityPhone = _cursor.getString(_cursorIndexOfOpportunityPhone);
        final String _tmpActionNeeded;
        _tmpActionNeeded = _cursor.getString(_cursorIndexOfActionNeeded);
        final String _tmpElapsedTime;
        _tmpElapsedTime = _cursor.getString(_cursorIndexOfElapsedTime);
        final String _tmpChatReferralUrl;
        _tmpChatReferralUrl = _cursor.getString(_cursorIndexOfChatReferralUrl);
        final String _tmpVisitorIpAddress;
        _tmpVisitorIpAddress = _cursor.getString(_cursorIndexOfVisitorIpAddress);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        final String _tmpClosedByChatAgent;
        _tmpClosedByChatAgent = _cursor.getString(_cursorIndexOfClosedByChatAgent);
        // Built by position from all 69 values, the same way as the other reads.
        _item = new ActivityEntity(_tmpActivityId,_tmpActivityStartTime,_tmpType,_tmpIsFlagged,_tmpIsRead,_tmpIsContactActivity,_tmpIsArchived,_tmpCallId,_tmpCompanyId,_tmpAllOtherGatherFields,_tmpCallerCompany,_tmpCallerIdName,_tmpCallerIdNumber,_tmpCallerNumber,_tmpCallFrom,_tmpCallOutcome,_tmpCallTag,_tmpCallTimeLocal,_tmpCallTimeText,_tmpCallTo,_tmpGatheredName,_tmpGatheredNumber,_tmpHasMessage,_tmpHasVoicemail,_tmpIsBilled,_tmpMessageActions,_tmpMessageId,_tmpMessageText,_tmpVmMessageId,_tmpTranscriptionText,_tmpMessageTime,_tmpActions,_tmpToName,_tmpFromName,_tmpFromCompany,_tmpReceptionistName,_tmpReceptionistTimeText,_tmpCallDuration,_tmpCalledFromNumber,_tmpCallerIdInfo,_tmpForwardedToNumber,_tmpNumberDialed,_tmpAssistDescription,_tmpAssistTimeText,_tmpAssistType,_tmpCallMadeBy,_tmpThirdPartyName,_tmpThirdPartyNumber,_tmpCompanyName,_tmpCompanyNumber,_tmpUnreadTexts,_tmpCompanyProfileId,_tmpCompanyProfileText,_tmpClientId,_tmpChatId,_tmpChatStartUrl,_tmpFromField,_tmpToField,_tmpOutcome,_tmpOutcomeFormatted,_tmpOpportunityEmail,_tmpOpportunityLocation,_tmpOpportunityPhone,_tmpActionNeeded,_tmpElapsedTime,_tmpChatReferralUrl,_tmpVisitorIpAddress,_tmpTags,_tmpClosedByChatAgent);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released whether or not the loop finished.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns at most 100 activities whose type equals TextThread, newest first, whatever their
   * archive state. Rows with a NULL type never match. An empty result gives an empty list.
   */
  @Override
  public List<ActivityEntity> getAllTextThreads() {
    // The 100-row cap is written into the SQL, so it cannot change from call to call. Text threads
    // older than the newest 100 are not returned by this method.
    final String _sql = "SELECT * FROM activity_table WHERE type = 'TextThread' ORDER BY activityStartTime DESC LIMIT 100";
    // Zero arguments: the type literal and the cap are both fixed in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfActivityStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "activityStartTime");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsContactActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "isContactActivity");
      final int _cursorIndexOfIsArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "isArchived");
      final int _cursorIndexOfCallId = CursorUtil.getColumnIndexOrThrow(_cursor, "callId");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfAllOtherGatherFields = CursorUtil.getColumnIndexOrThrow(_cursor, "allOtherGatherFields");
      final int _cursorIndexOfCallerCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "callerCompany");
      final int _cursorIndexOfCallerIdName = CursorUtil.getColumnIndexOrThrow(_cursor, "callerIdName");
      final int _cursorIndexOfCallerIdNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "callerIdNumber");
      final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "callerNumber");
      final int _cursorIndexOfCallFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "callFrom");
      final int _cursorIndexOfCallOutcome = CursorUtil.getColumnIndexOrThrow(_cursor, "callOutcome");
      final int _cursorIndexOfCallTag = CursorUtil.getColumnIndexOrThrow(_cursor, "callTag");
      final int _cursorIndexOfCallTimeLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "callTimeLocal");
      final int _cursorIndexOfCallTimeText = CursorUtil.getColumnIndexOrThrow(_cursor, "callTimeText");
      final int _cursorIndexOfCallTo = CursorUtil.getColumnIndexOrThrow(_cursor, "callTo");
      final int _cursorIndexOfGatheredName = CursorUtil.getColumnIndexOrThrow(_cursor, "gatheredName");
      final int _cursorIndexOfGatheredNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "gatheredNumber");
      final int _cursorIndexOfHasMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMessage");
      final int _cursorIndexOfHasVoicemail = CursorUtil.getColumnIndexOrThrow(_cursor, "hasVoicemail");
      final int _cursorIndexOfIsBilled = CursorUtil.getColumnIndexOrThrow(_cursor, "isBilled");
      final int _cursorIndexOfMessageActions = CursorUtil.getColumnIndexOrThrow(_cursor, "messageActions");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "messageText");
      final int _cursorIndexOfVmMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "vmMessageId");
      final int _cursorIndexOfTranscriptionText = CursorUtil.getColumnIndexOrThrow(_cursor, "transcriptionText");
      final int _cursorIndexOfMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
      final int _cursorIndexOfToName = CursorUtil.getColumnIndexOrThrow(_cursor, "toName");
      final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromName");
      final int _cursorIndexOfFromCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "fromCompany");
      final int _cursorIndexOfReceptionistName = CursorUtil.getColumnIndexOrThrow(_cursor, "receptionistName");
      final int _cursorIndexOfReceptionistTimeText = CursorUtil.getColumnIndexOrThrow(_cursor, "receptionistTimeText");
      final int _cursorIndexOfCallDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "callDuration");
      final int _cursorIndexOfCalledFromNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "calledFromNumber");
      final int _cursorIndexOfCallerIdInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "callerIdInfo");
      final int _cursorIndexOfForwardedToNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "forwardedToNumber");
      final int _cursorIndexOfNumberDialed = CursorUtil.getColumnIndexOrThrow(_cursor, "numberDialed");
      final int _cursorIndexOfAssistDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "assistDescription");
      final int _cursorIndexOfAssistTimeText = CursorUtil.getColumnIndexOrThrow(_cursor, "assistTimeText");
      final int _cursorIndexOfAssistType = CursorUtil.getColumnIndexOrThrow(_cursor, "assistType");
      final int _cursorIndexOfCallMadeBy = CursorUtil.getColumnIndexOrThrow(_cursor, "callMadeBy");
      final int _cursorIndexOfThirdPartyName = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdPartyName");
      final int _cursorIndexOfThirdPartyNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdPartyNumber");
      final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "companyName");
      final int _cursorIndexOfCompanyNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "companyNumber");
      final int _cursorIndexOfUnreadTexts = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadTexts");
      final int _cursorIndexOfCompanyProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyProfileId");
      final int _cursorIndexOfCompanyProfileText = CursorUtil.getColumnIndexOrThrow(_cursor, "companyProfileText");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfChatStartUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "chatStartUrl");
      final int _cursorIndexOfFromField = CursorUtil.getColumnIndexOrThrow(_cursor, "fromField");
      final int _cursorIndexOfToField = CursorUtil.getColumnIndexOrThrow(_cursor, "toField");
      final int _cursorIndexOfOutcome = CursorUtil.getColumnIndexOrThrow(_cursor, "outcome");
      final int _cursorIndexOfOutcomeFormatted = CursorUtil.getColumnIndexOrThrow(_cursor, "outcomeFormatted");
      final int _cursorIndexOfOpportunityEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "opportunityEmail");
      final int _cursorIndexOfOpportunityLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "opportunityLocation");
      final int _cursorIndexOfOpportunityPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "opportunityPhone");
      final int _cursorIndexOfActionNeeded = CursorUtil.getColumnIndexOrThrow(_cursor, "actionNeeded");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsedTime");
      final int _cursorIndexOfChatReferralUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "chatReferralUrl");
      final int _cursorIndexOfVisitorIpAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorIpAddress");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfClosedByChatAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "closedByChatAgent");
      // At most 100 rows, so the list never exceeds that size.
      final List<ActivityEntity> _result = new ArrayList<ActivityEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ActivityEntity _item;
        final String _tmpActivityId;
        _tmpActivityId = _cursor.getString(_cursorIndexOfActivityId);
        final Date _tmpActivityStartTime;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfActivityStartTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfActivityStartTime);
        }
        _tmpActivityStartTime = converters.fromTimestamp(_tmp);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final Boolean _tmpIsFlagged;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsFlagged)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
        }
        if (_tmp_1 == null) {
          _tmpIsFlagged = null;
        } else {
          _tmpIsFlagged = _tmp_1 != 0;
        }
        final Boolean _tmpIsRead;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsRead)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
        }
        if (_tmp_2 == null) {
          _tmpIsRead = null;
        } else {
          _tmpIsRead = _tmp_2 != 0;
        }
        final Boolean _tmpIsContactActivity;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfIsContactActivity)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsContactActivity);
        }
        if (_tmp_3 == null) {
          _tmpIsContactActivity = null;
        } else {
          _tmpIsContactActivity = _tmp_3 != 0;
        }
        final Boolean _tmpIsArchived;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfIsArchived)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsArchived);
        }
        if (_tmp_4 == null) {
          _tmpIsArchived = null;
        } else {
          // isArchived can be true or false here, because this query does not filter on it.
          _tmpIsArchived = _tmp_4 != 0;
        }
        final Integer _tmpCallId;
        if (_cursor.isNull(_cursorIndexOfCallId)) {
          _tmpCallId = null;
        } else {
          _tmpCallId = _cursor.getInt(_cursorIndexOfCallId);
        }
        final Integer _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        }
        final String _tmpAllOtherGatherFields;
        _tmpAllOtherGatherFields = _cursor.getString(_cursorIndexOfAllOtherGatherFields);
        final String _tmpCallerCompany;
        _tmpCallerCompany = _cursor.getString(_cursorIndexOfCallerCompany);
        final String _tmpCallerIdName;
        _tmpCallerIdName = _cursor.getString(_cursorIndexOfCallerIdName);
        final String _tmpCallerIdNumber;
        _tmpCallerIdNumber = _cursor.getString(_cursorIndexOfCallerIdNumber);
        final String _tmpCallerNumber;
        _tmpCallerNumber = _cursor.getString(_cursorIndexOfCallerNumber);
        final String _tmpCallFrom;
        _tmpCallFrom = _cursor.getString(_cursorIndexOfCallFrom);
        final String _tmpCallOutcome;
        _tmpCallOutcome = _cursor.getString(_cursorIndexOfCallOutcome);
        final String _tmpCallTag;
        _tmpCallTag = _cursor.getString(_cursorIndexOfCallTag);
        final String _tmpCallTimeLocal;
        _tmpCallTimeLocal = _cursor.getString(_cursorIndexOfCallTimeLocal);
        final String _tmpCallTimeText;
        _tmpCallTimeText = _cursor.getString(_cursorIndexOfCallTimeText);
        final String _tmpCallTo;
        _tmpCallTo = _cursor.getString(_cursorIndexOfCallTo);
        final String _tmpGatheredName;
        _tmpGatheredName = _cursor.getString(_cursorIndexOfGatheredName);
        final String _tmpGatheredNumber;
        _tmpGatheredNumber = _cursor.getString(_cursorIndexOfGatheredNumber);
        final Boolean _tmpHasMessage;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfHasMessage)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfHasMessage);
        }
        if (_tmp_5 == null) {
          _tmpHasMessage = null;
        } else {
          _tmpHasMessage = _tmp_5 != 0;
        }
        final Boolean _tmpHasVoicemail;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfHasVoicemail)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfHasVoicemail);
        }
        if (_tmp_6 == null) {
          _tmpHasVoicemail = null;
        } else {
          _tmpHasVoicemail = _tmp_6 != 0;
        }
        final Boolean _tmpIsBilled;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfIsBilled)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfIsBilled);
        }
        if (_tmp_7 == null) {
          _tmpIsBilled = null;
        } else {
          _tmpIsBilled = _tmp_7 != 0;
        }
        final String _tmpMessageActions;
        _tmpMessageActions = _cursor.getString(_cursorIndexOfMessageActions);
        final Integer _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
        }
        final String _tmpMessageText;
        _tmpMessageText = _cursor.getString(_cursorIndexOfMessageText);
        final Integer _tmpVmMessageId;
        if (_cursor.isNull(_cursorIndexOfVmMessageId)) {
          _tmpVmMessageId = null;
        } else {
          _tmpVmMessageId = _cursor.getInt(_cursorIndexOfVmMessageId);
        }
        final String _tmpTranscriptionText;
        _tmpTranscriptionText = _cursor.getString(_cursorIndexOfTranscriptionText);
        final String _tmpMessageTime;
        _tmpMessageTime = _cursor.getString(_cursorIndexOfMessageTime);
        final String _tmpActions;
        _tmpActions = _cursor.getString(_cursorIndexOfActions);
        final String _tmpToName;
        _tmpToName = _cursor.getString(_cursorIndexOfToName);
        final String _tmpFromName;
        _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
        final String _tmpFromCompany;
        _tmpFromCompany = _cursor.getString(_cursorIndexOfFromCompany);
        final String _tmpReceptionistName;
        _tmpReceptionistName = _cursor.getString(_cursorIndexOfReceptionistName);
        final String _tmpReceptionistTimeText;
        _tmpReceptionistTimeText = _cursor.getString(_cursorIndexOfReceptionistTimeText);
        final String _tmpCallDuration;
        _tmpCallDuration = _cursor.getString(_cursorIndexOfCallDuration);
        final String _tmpCalledFromNumber;
        _tmpCalledFromNumber = _cursor.getString(_cursorIndexOfCalledFromNumber);
        final String _tmpCallerIdInfo;
        _tmpCallerIdInfo = _cursor.getString(_cursorIndexOfCallerIdInfo);
        final String _tmpForwardedToNumber;
        _tmpForwardedToNumber = _cursor.getString(_cursorIndexOfForwardedToNumber);
        final String _tmpNumberDialed;
        _tmpNumberDialed = _cursor.getString(_cursorIndexOfNumberDialed);
        final String _tmpAssistDescription;
        _tmpAssistDescription = _cursor.getString(_cursorIndexOfAssistDescription);
        final String _tmpAssistTimeText;
        _tmpAssistTimeText = _cursor.getString(_cursorIndexOfAssistTimeText);
        final String _tmpAssistType;
        _tmpAssistType = _cursor.getString(_cursorIndexOfAssistType);
        final String _tmpCallMadeBy;
        _tmpCallMadeBy = _cursor.getString(_cursorIndexOfCallMadeBy);
        final String _tmpThirdPartyName;
        _tmpThirdPartyName = _cursor.getString(_cursorIndexOfThirdPartyName);
        final String _tmpThirdPartyNumber;
        _tmpThirdPartyNumber = _cursor.getString(_cursorIndexOfThirdPartyNumber);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        final String _tmpCompanyNumber;
        _tmpCompanyNumber = _cursor.getString(_cursorIndexOfCompanyNumber);
        final Integer _tmpUnreadTexts;
        if (_cursor.isNull(_cursorIndexOfUnreadTexts)) {
          _tmpUnreadTexts = null;
        } else {
          _tmpUnreadTexts = _cursor.getInt(_cursorIndexOfUnreadTexts);
        }
        final Integer _tmpCompanyProfileId;
        if (_cursor.isNull(_cursorIndexOfCompanyProfileId)) {
          _tmpCompanyProfileId = null;
        } else {
          _tmpCompanyProfileId = _cursor.getInt(_cursorIndexOfCompanyProfileId);
        }
        final String _tmpCompanyProfileText;
        _tmpCompanyProfileText = _cursor.getString(_cursorIndexOfCompanyProfileText);
        final Integer _tmpClientId;
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getInt(_cursorIndexOfClientId);
        }
        final String _tmpChatId;
        _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        final String _tmpChatStartUrl;
        _tmpChatStartUrl = _cursor.getString(_cursorIndexOfChatStartUrl);
        final String _tmpFromField;
        _tmpFromField = _cursor.getString(_cursorIndexOfFromField);
        final String _tmpToField;
        _tmpToField = _cursor.getString(_cursorIndexOfToField);
        final String _tmpOutcome;
        _tmpOutcome = _cursor.getString(_cursorIndexOfOutcome);
        final String _tmpOutcomeFormatted;
        _tmpOutcomeFormatted = _cursor.getString(_cursorIndexOfOutcomeFormatted);
        final String _tmpOpportunityEmail;
        _tmpOpportunityEmail = _cursor.getString(_cursorIndexOfOpportunityEmail);
        final String _tmpOpportunityLocation;
        _tmpOpportunityLocation = _cursor.getString(_cursorIndexOfOpportunityLocation);
        final String _tmpOpportunityPhone;
        _tmpOpportunityPhone = _cursor.getString(_cursorIndexOfOpportunityPhone);
        final String _tmpActionNeeded;
        _tmpActionNeeded = _cursor.getString(_cursorIndexOfActionNeeded);
        final String _tmpElapsedTime;
        _tmpElapsedTime = _cursor.getString(_cursorIndexOfElapsedTime);
        final String _tmpChatReferralUrl;
        _tmpChatReferralUrl = _cursor.getString(_cursorIndexOfChatReferralUrl);
        final String _tmpVisitorIpAddress;
        _tmpVisitorIpAddress = _cursor.getString(_cursorIndexOfVisitorIpAddress);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        final String _tmpClosedByChatAgent;
        _tmpClosedByChatAgent = _cursor.getString(_cursorIndexOfClosedByChatAgent);
        // Built by position from the 69 values, the same as the other reads.
        _item = new ActivityEntity(_tmpActivityId,_tmpActivityStartTime,_tmpType,_tmpIsFlagged,_tmpIsRead,_tmpIsContactActivity,_tmpIsArchived,_tmpCallId,_tmpCompanyId,_tmpAllOtherGatherFields,_tmpCallerCompany,_tmpCallerIdName,_tmpCallerIdNumber,_tmpCallerNumber,_tmpCallFrom,_tmpCallOutcome,_tmpCallTag,_tmpCallTimeLocal,_tmpCallTimeText,_tmpCallTo,_tmpGatheredName,_tmpGatheredNumber,_tmpHasMessage,_tmpHasVoicemail,_tmpIsBilled,_tmpMessageActions,_tmpMessageId,_tmpMessageText,_tmpVmMessageId,_tmpTranscriptionText,_tmpMessageTime,_tmpActions,_tmpToName,_tmpFromName,_tmpFromCompany,_tmpReceptionistName,_tmpReceptionistTimeText,_tmpCallDuration,_tmpCalledFromNumber,_tmpCallerIdInfo,_tmpForwardedToNumber,_tmpNumberDialed,_tmpAssistDescription,_tmpAssistTimeText,_tmpAssistType,_tmpCallMadeBy,_tmpThirdPartyName,_tmpThirdPartyNumber,_tmpCompanyName,_tmpCompanyNumber,_tmpUnreadTexts,_tmpCompanyProfileId,_tmpCompanyProfileText,_tmpClientId,_tmpChatId,_tmpChatStartUrl,_tmpFromField,_tmpToField,_tmpOutcome,_tmpOutcomeFormatted,_tmpOpportunityEmail,_tmpOpportunityLocation,_tmpOpportunityPhone,_tmpActionNeeded,_tmpElapsedTime,_tmpChatReferralUrl,_tmpVisitorIpAddress,_tmpTags,_tmpClosedByChatAgent);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Resources are released on every path, as in the other list reads.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to the 100 newest activities stored as not archived: getLimitedActivities with a
   * fixed cap of 100. Rows whose isArchived is NULL are left out here and also by
   * getArchivedActivities, so they appear only in queries that do not filter on isArchived, such
   * as getAllActivities.
   */
  @Override
  public List<ActivityEntity> getUnarchivedActivities() {
    // The filter and ordering match getLimitedActivities. Changing one without the other would
    // make the two lists disagree for the same data.
    final String _sql = "SELECT * FROM activity_table WHERE isArchived = 0 ORDER BY activityStartTime DESC LIMIT 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfActivityStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "activityStartTime");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsContactActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "isContactActivity");
      final int _cursorIndexOfIsArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "isArchived");
      final int _cursorIndexOfCallId = CursorUtil.getColumnIndexOrThrow(_cursor, "callId");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfAllOtherGatherFields = CursorUtil.getColumnIndexOrThrow(_cursor, "allOtherGatherFields");
      final int _cursorIndexOfCallerCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "callerCompany");
      final int _cursorIndexOfCallerIdName = CursorUtil.getColumnIndexOrThrow(_cursor, "callerIdName");
      final int _cursorIndexOfCallerIdNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "callerIdNumber");
      final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "callerNumber");
      final int _cursorIndexOfCallFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "callFrom");
      final int _cursorIndexOfCallOutcome = CursorUtil.getColumnIndexOrThrow(_cursor, "callOutcome");
      final int _cursorIndexOfCallTag = CursorUtil.getColumnIndexOrThrow(_cursor, "callTag");
      final int _cursorIndexOfCallTimeLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "callTimeLocal");
      final int _cursorIndexOfCallTimeText = CursorUtil.getColumnIndexOrThrow(_cursor, "callTimeText");
      final int _cursorIndexOfCallTo = CursorUtil.getColumnIndexOrThrow(_cursor, "callTo");
      final int _cursorIndexOfGatheredName = CursorUtil.getColumnIndexOrThrow(_cursor, "gatheredName");
      final int _cursorIndexOfGatheredNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "gatheredNumber");
      final int _cursorIndexOfHasMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMessage");
      final int _cursorIndexOfHasVoicemail = CursorUtil.getColumnIndexOrThrow(_cursor, "hasVoicemail");
      final int _cursorIndexOfIsBilled = CursorUtil.getColumnIndexOrThrow(_cursor, "isBilled");
      final int _cursorIndexOfMessageActions = CursorUtil.getColumnIndexOrThrow(_cursor, "messageActions");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "messageText");
      final int _cursorIndexOfVmMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "vmMessageId");
      final int _cursorIndexOfTranscriptionText = CursorUtil.getColumnIndexOrThrow(_cursor, "transcriptionText");
      final int _cursorIndexOfMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
      final int _cursorIndexOfToName = CursorUtil.getColumnIndexOrThrow(_cursor, "toName");
      final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromName");
      final int _cursorIndexOfFromCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "fromCompany");
      final int _cursorIndexOfReceptionistName = CursorUtil.getColumnIndexOrThrow(_cursor, "receptionistName");
      final int _cursorIndexOfReceptionistTimeText = CursorUtil.getColumnIndexOrThrow(_cursor, "receptionistTimeText");
      final int _cursorIndexOfCallDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "callDuration");
      final int _cursorIndexOfCalledFromNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "calledFromNumber");
      final int _cursorIndexOfCallerIdInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "callerIdInfo");
      final int _cursorIndexOfForwardedToNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "forwardedToNumber");
      final int _cursorIndexOfNumberDialed = CursorUtil.getColumnIndexOrThrow(_cursor, "numberDialed");
      final int _cursorIndexOfAssistDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "assistDescription");
      final int _cursorIndexOfAssistTimeText = CursorUtil.getColumnIndexOrThrow(_cursor, "assistTimeText");
      final int _cursorIndexOfAssistType = CursorUtil.getColumnIndexOrThrow(_cursor, "assistType");
      final int _cursorIndexOfCallMadeBy = CursorUtil.getColumnIndexOrThrow(_cursor, "callMadeBy");
      final int _cursorIndexOfThirdPartyName = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdPartyName");
      final int _cursorIndexOfThirdPartyNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdPartyNumber");
      final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "companyName");
      final int _cursorIndexOfCompanyNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "companyNumber");
      final int _cursorIndexOfUnreadTexts = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadTexts");
      final int _cursorIndexOfCompanyProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyProfileId");
      final int _cursorIndexOfCompanyProfileText = CursorUtil.getColumnIndexOrThrow(_cursor, "companyProfileText");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfChatStartUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "chatStartUrl");
      final int _cursorIndexOfFromField = CursorUtil.getColumnIndexOrThrow(_cursor, "fromField");
      final int _cursorIndexOfToField = CursorUtil.getColumnIndexOrThrow(_cursor, "toField");
      final int _cursorIndexOfOutcome = CursorUtil.getColumnIndexOrThrow(_cursor, "outcome");
      final int _cursorIndexOfOutcomeFormatted = CursorUtil.getColumnIndexOrThrow(_cursor, "outcomeFormatted");
      final int _cursorIndexOfOpportunityEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "opportunityEmail");
      final int _cursorIndexOfOpportunityLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "opportunityLocation");
      final int _cursorIndexOfOpportunityPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "opportunityPhone");
      final int _cursorIndexOfActionNeeded = CursorUtil.getColumnIndexOrThrow(_cursor, "actionNeeded");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsedTime");
      final int _cursorIndexOfChatReferralUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "chatReferralUrl");
      final int _cursorIndexOfVisitorIpAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorIpAddress");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfClosedByChatAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "closedByChatAgent");
      // The capacity is the actual row count, at most 100.
      final List<ActivityEntity> _result = new ArrayList<ActivityEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ActivityEntity _item;
        final String _tmpActivityId;
        _tmpActivityId = _cursor.getString(_cursorIndexOfActivityId);
        final Date _tmpActivityStartTime;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfActivityStartTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfActivityStartTime);
        }
        _tmpActivityStartTime = converters.fromTimestamp(_tmp);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final Boolean _tmpIsFlagged;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsFlagged)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
        }
        if (_tmp_1 == null) {
          _tmpIsFlagged = null;
        } else {
          _tmpIsFlagged = _tmp_1 != 0;
        }
        final Boolean _tmpIsRead;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsRead)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
        }
        if (_tmp_2 == null) {
          _tmpIsRead = null;
        } else {
          _tmpIsRead = _tmp_2 != 0;
        }
        final Boolean _tmpIsContactActivity;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfIsContactActivity)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsContactActivity);
        }
        if (_tmp_3 == null) {
          _tmpIsContactActivity = null;
        } else {
          _tmpIsContactActivity = _tmp_3 != 0;
        }
        final Boolean _tmpIsArchived;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfIsArchived)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsArchived);
        }
        if (_tmp_4 == null) {
          _tmpIsArchived = null;
        } else {
          // Every row returned has isArchived 0, so this always decodes to false.
          _tmpIsArchived = _tmp_4 != 0;
        }
        final Integer _tmpCallId;
        if (_cursor.isNull(_cursorIndexOfCallId)) {
          _tmpCallId = null;
        } else {
          _tmpCallId = _cursor.getInt(_cursorIndexOfCallId);
        }
        final Integer _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        }
        final String _tmpAllOtherGatherFields;
        _tmpAllOtherGatherFields = _cursor.getString(_cursorIndexOfAllOtherGatherFields);
        final String _tmpCallerCompany;
        _tmpCallerCompany = _cursor.getString(_cursorIndexOfCallerCompany);
        final String _tmpCallerIdName;
        _tmpCallerIdName = _cursor.getString(_cursorIndexOfCallerIdName);
        final String _tmpCallerIdNumber;
        _tmpCallerIdNumber = _cursor.getString(_cursorIndexOfCallerIdNumber);
        final String _tmpCallerNumber;
        _tmpCallerNumber = _cursor.getString(_cursorIndexOfCallerNumber);
        final String _tmpCallFrom;
        _tmpCallFrom = _cursor.getString(_cursorIndexOfCallFrom);
        final String _tmpCallOutcome;
        _tmpCallOutcome = _cursor.getString(_cursorIndexOfCallOutcome);
        final String _tmpCallTag;
        _tmpCallTag = _cursor.getString(_cursorIndexOfCallTag);
        final String _tmpCallTimeLocal;
        _tmpCallTimeLocal = _cursor.getString(_cursorIndexOfCallTimeLocal);
        final String _tmpCallTimeText;
        _tmpCallTimeText = _cursor.getString(_cursorIndexOfCallTimeText);
        final String _tmpCallTo;
        _tmpCallTo = _cursor.getString(_cursorIndexOfCallTo);
        final String _tmpGatheredName;
        _tmpGatheredName = _cursor.getString(_cursorIndexOfGatheredName);
        final String _tmpGatheredNumber;
        _tmpGatheredNumber = _cursor.getString(_cursorIndexOfGatheredNumber);
        final Boolean _tmpHasMessage;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfHasMessage)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfHasMessage);
        }
        if (_tmp_5 == null) {
          _tmpHasMessage = null;
        } else {
          _tmpHasMessage = _tmp_5 != 0;
        }
        final Boolean _tmpHasVoicemail;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfHasVoicemail)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfHasVoicemail);
        }
        if (_tmp_6 == null) {
          _tmpHasVoicemail = null;
        } else {
          _tmpHasVoicemail = _tmp_6 != 0;
        }
        final Boolean _tmpIsBilled;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfIsBilled)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfIsBilled);
        }
        if (_tmp_7 == null) {
          _tmpIsBilled = null;
        } else {
          _tmpIsBilled = _tmp_7 != 0;
        }
        final String _tmpMessageActions;
        _tmpMessageActions = _cursor.getString(_cursorIndexOfMessageActions);
        final Integer _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
        }
        final String _tmpMessageText;
        _tmpMessageText = _cursor.getString(_cursorIndexOfMessageText);
        final Integer _tmpVmMessageId;
        if (_cursor.isNull(_cursorIndexOfVmMessageId)) {
          _tmpVmMessageId = null;
        } else {
          _tmpVmMessageId = _cursor.getInt(_cursorIndexOfVmMessageId);
        }
        final String _tmpTranscriptionText;
        _tmpTranscriptionText = _cursor.getString(_cursorIndexOfTranscriptionText);
        final String _tmpMessageTime;
        _tmpMessageTime = _cursor.getString(_cursorIndexOfMessageTime);
        final String _tmpActions;
        _tmpActions = _cursor.getString(_cursorIndexOfActions);
        final String _tmpToName;
        _tmpToName = _cursor.getString(_cursorIndexOfToName);
        final String _tmpFromName;
        _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
        final String _tmpFromCompany;
        _tmpFromCompany = _cursor.getString(_cursorIndexOfFromCompany);
        final String _tmpReceptionistName;
        _tmpReceptionistName = _cursor.getString(_cursorIndexOfReceptionistName);
        final String _tmpReceptionistTimeText;
        _tmpReceptionistTimeText = _cursor.getString(_cursorIndexOfReceptionistTimeText);
        final String _tmpCallDuration;
        _tmpCallDuration = _cursor.getString(_cursorIndexOfCallDuration);
        final String _tmpCalledFromNumber;
        _tmpCalledFromNumber = _cursor.getString(_cursorIndexOfCalledFromNumber);
        final String _tmpCallerIdInfo;
        _tmpCallerIdInfo = _cursor.getString(_cursorIndexOfCallerIdInfo);
        final String _tmpForwardedToNumber;
        _tmpForwardedToNumber = _cursor.getString(_cursorIndexOfForwardedToNumber);
        final String _tmpNumberDialed;
        _tmpNumberDialed = _cursor.getString(_cursorIndexOfNumberDialed);
        final String _tmpAssistDescription;
        _tmpAssistDescription = _cursor.getString(_cursorIndexOfAssistDescription);
        final String _tmpAssistTimeText;
        _tmpAssistTimeText = _cursor.getString(_cursorIndexOfAssistTimeText);
        final String _tmpAssistType;
        _tmpAssistType = _cursor.getString(_cursorIndexOfAssistType);
        final String _tmpCallMadeBy;
        _tmpCallMadeBy = _cursor.getString(_cursorIndexOfCallMadeBy);
        final String _tmpThirdPartyName;
        _tmpThirdPartyName = _cursor.getString(_cursorIndexOfThirdPartyName);
        final String _tmpThirdPartyNumber;
        _tmpThirdPartyNumber = _cursor.getString(_cursorIndexOfThirdPartyNumber);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        final String _tmpCompanyNumber;
        _tmpCompanyNumber = _cursor.getString(_cursorIndexOfCompanyNumber);
        final Integer _tmpUnreadTexts;
        if (_cursor.isNull(_cursorIndexOfUnreadTexts)) {
          _tmpUnreadTexts = null;
        } else {
          _tmpUnreadTexts = _cursor.getInt(_cursorIndexOfUnreadTexts);
        }
        final Integer _tmpCompanyProfileId;
        if (_cursor.isNull(_cursorIndexOfCompanyProfileId)) {
          _tmpCompanyProfileId = null;
        } else {
          _tmpCompanyProfileId = _cursor.getInt(_cursorIndexOfCompanyProfileId);
        }
        final String _tmpCompanyProfileText;
        _tmpCompanyProfileText = _cursor.getString(_cursorIndexOfCompanyProfileText);
        final Integer _tmpClientId;
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getInt(_cursorIndexOfClientId);
        }
        final String _tmpChatId;
        _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        final String _tmpChatStartUrl;
        _tmpChatStartUrl = _cursor.getString(_cursorIndexOfChatStartUrl);
        final String _tmpFromField;
        _tmpFromField = _cursor.getString(_cursorIndexOfFromField);
        final String _tmpToField;
        _tmpToField = _cursor.getString(_cursorIndexOfToField);
        final String _tmpOutcome;
        _tmpOutcome = _cursor.getString(_cursorIndexOfOutcome);
        final String _tmpOutcomeFormatted;
        _tmpOutcomeFormatted = _cursor.getString(_cursorIndexOfOutcomeFormatted);
        final String _tmpOpportunityEmail;
        _tmpOpportunityEmail = _cursor.getString(_cursorIndexOfOpportunityEmail);
        final String _tmpOpportunityLocation;
        _tmpOpportunityLocation = _cursor.getString(_cursorIndexOfOpportunityLocation);
        final String _tmpOpportunityPhone;
        _tmpOpportunityPhone = _cursor.getString(_cursorIndexOfOpportunityPhone);
        final String _tmpActionNeeded;
        _tmpActionNeeded = _cursor.getString(_cursorIndexOfActionNeeded);
        final String _tmpElapsedTime;
        _tmpElapsedTime = _cursor.getString(_cursorIndexOfElapsedTime);
        final String _tmpChatReferralUrl;
        _tmpChatReferralUrl = _cursor.getString(_cursorIndexOfChatReferralUrl);
        final String _tmpVisitorIpAddress;
        _tmpVisitorIpAddress = _cursor.getString(_cursorIndexOfVisitorIpAddress);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        final String _tmpClosedByChatAgent;
        _tmpClosedByChatAgent = _cursor.getString(_cursorIndexOfClosedByChatAgent);
        // Built by position, the same as the other reads.
        _item = new ActivityEntity(_tmpActivityId,_tmpActivityStartTime,_tmpType,_tmpIsFlagged,_tmpIsRead,_tmpIsContactActivity,_tmpIsArchived,_tmpCallId,_tmpCompanyId,_tmpAllOtherGatherFields,_tmpCallerCompany,_tmpCallerIdName,_tmpCallerIdNumber,_tmpCallerNumber,_tmpCallFrom,_tmpCallOutcome,_tmpCallTag,_tmpCallTimeLocal,_tmpCallTimeText,_tmpCallTo,_tmpGatheredName,_tmpGatheredNumber,_tmpHasMessage,_tmpHasVoicemail,_tmpIsBilled,_tmpMessageActions,_tmpMessageId,_tmpMessageText,_tmpVmMessageId,_tmpTranscriptionText,_tmpMessageTime,_tmpActions,_tmpToName,_tmpFromName,_tmpFromCompany,_tmpReceptionistName,_tmpReceptionistTimeText,_tmpCallDuration,_tmpCalledFromNumber,_tmpCallerIdInfo,_tmpForwardedToNumber,_tmpNumberDialed,_tmpAssistDescription,_tmpAssistTimeText,_tmpAssistType,_tmpCallMadeBy,_tmpThirdPartyName,_tmpThirdPartyNumber,_tmpCompanyName,_tmpCompanyNumber,_tmpUnreadTexts,_tmpCompanyProfileId,_tmpCompanyProfileText,_tmpClientId,_tmpChatId,_tmpChatStartUrl,_tmpFromField,_tmpToField,_tmpOutcome,_tmpOutcomeFormatted,_tmpOpportunityEmail,_tmpOpportunityLocation,_tmpOpportunityPhone,_tmpActionNeeded,_tmpElapsedTime,_tmpChatReferralUrl,_tmpVisitorIpAddress,_tmpTags,_tmpClosedByChatAgent);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor closed and pooled query released in every case.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to the 100 newest activities stored with isArchived equal to 1. Since the binders
   * write true as 1, these are the entities saved with isArchived true, within the cap. A row
   * holding any other non-zero value would read back as archived but would not be listed here.
   */
  @Override
  public List<ActivityEntity> getArchivedActivities() {
    // Uses = 1 rather than a non-zero test, which relies on the binders writing only 1 for true.
    final String _sql = "SELECT * FROM activity_table WHERE isArchived = 1 ORDER BY activityStartTime DESC LIMIT 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfActivityId = CursorUtil.getColumnIndexOrThrow(_cursor, "activityId");
      final int _cursorIndexOfActivityStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "activityStartTime");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIsFlagged = CursorUtil.getColumnIndexOrThrow(_cursor, "isFlagged");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsContactActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "isContactActivity");
      final int _cursorIndexOfIsArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "isArchived");
      final int _cursorIndexOfCallId = CursorUtil.getColumnIndexOrThrow(_cursor, "callId");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfAllOtherGatherFields = CursorUtil.getColumnIndexOrThrow(_cursor, "allOtherGatherFields");
      final int _cursorIndexOfCallerCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "callerCompany");
      final int _cursorIndexOfCallerIdName = CursorUtil.getColumnIndexOrThrow(_cursor, "callerIdName");
      final int _cursorIndexOfCallerIdNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "callerIdNumber");
      final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "callerNumber");
      final int _cursorIndexOfCallFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "callFrom");
      final int _cursorIndexOfCallOutcome = CursorUtil.getColumnIndexOrThrow(_cursor, "callOutcome");
      final int _cursorIndexOfCallTag = CursorUtil.getColumnIndexOrThrow(_cursor, "callTag");
      final int _cursorIndexOfCallTimeLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "callTimeLocal");
      final int _cursorIndexOfCallTimeText = CursorUtil.getColumnIndexOrThrow(_cursor, "callTimeText");
      final int _cursorIndexOfCallTo = CursorUtil.getColumnIndexOrThrow(_cursor, "callTo");
      final int _cursorIndexOfGatheredName = CursorUtil.getColumnIndexOrThrow(_cursor, "gatheredName");
      final int _cursorIndexOfGatheredNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "gatheredNumber");
      final int _cursorIndexOfHasMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMessage");
      final int _cursorIndexOfHasVoicemail = CursorUtil.getColumnIndexOrThrow(_cursor, "hasVoicemail");
      final int _cursorIndexOfIsBilled = CursorUtil.getColumnIndexOrThrow(_cursor, "isBilled");
      final int _cursorIndexOfMessageActions = CursorUtil.getColumnIndexOrThrow(_cursor, "messageActions");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(_cursor, "messageText");
      final int _cursorIndexOfVmMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "vmMessageId");
      final int _cursorIndexOfTranscriptionText = CursorUtil.getColumnIndexOrThrow(_cursor, "transcriptionText");
      final int _cursorIndexOfMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTime");
      final int _cursorIndexOfActions = CursorUtil.getColumnIndexOrThrow(_cursor, "actions");
      final int _cursorIndexOfToName = CursorUtil.getColumnIndexOrThrow(_cursor, "toName");
      final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "fromName");
      final int _cursorIndexOfFromCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "fromCompany");
      final int _cursorIndexOfReceptionistName = CursorUtil.getColumnIndexOrThrow(_cursor, "receptionistName");
      final int _cursorIndexOfReceptionistTimeText = CursorUtil.getColumnIndexOrThrow(_cursor, "receptionistTimeText");
      final int _cursorIndexOfCallDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "callDuration");
      final int _cursorIndexOfCalledFromNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "calledFromNumber");
      final int _cursorIndexOfCallerIdInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "callerIdInfo");
      final int _cursorIndexOfForwardedToNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "forwardedToNumber");
      final int _cursorIndexOfNumberDialed = CursorUtil.getColumnIndexOrThrow(_cursor, "numberDialed");
      final int _cursorIndexOfAssistDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "assistDescription");
      final int _cursorIndexOfAssistTimeText = CursorUtil.getColumnIndexOrThrow(_cursor, "assistTimeText");
      final int _cursorIndexOfAssistType = CursorUtil.getColumnIndexOrThrow(_cursor, "assistType");
      final int _cursorIndexOfCallMadeBy = CursorUtil.getColumnIndexOrThrow(_cursor, "callMadeBy");
      final int _cursorIndexOfThirdPartyName = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdPartyName");
      final int _cursorIndexOfThirdPartyNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "thirdPartyNumber");
      final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "companyName");
      final int _cursorIndexOfCompanyNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "companyNumber");
      final int _cursorIndexOfUnreadTexts = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadTexts");
      final int _cursorIndexOfCompanyProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyProfileId");
      final int _cursorIndexOfCompanyProfileText = CursorUtil.getColumnIndexOrThrow(_cursor, "companyProfileText");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientId");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfChatStartUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "chatStartUrl");
      final int _cursorIndexOfFromField = CursorUtil.getColumnIndexOrThrow(_cursor, "fromField");
      final int _cursorIndexOfToField = CursorUtil.getColumnIndexOrThrow(_cursor, "toField");
      final int _cursorIndexOfOutcome = CursorUtil.getColumnIndexOrThrow(_cursor, "outcome");
      final int _cursorIndexOfOutcomeFormatted = CursorUtil.getColumnIndexOrThrow(_cursor, "outcomeFormatted");
      final int _cursorIndexOfOpportunityEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "opportunityEmail");
      final int _cursorIndexOfOpportunityLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "opportunityLocation");
      final int _cursorIndexOfOpportunityPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "opportunityPhone");
      final int _cursorIndexOfActionNeeded = CursorUtil.getColumnIndexOrThrow(_cursor, "actionNeeded");
      final int _cursorIndexOfElapsedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "elapsedTime");
      final int _cursorIndexOfChatReferralUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "chatReferralUrl");
      final int _cursorIndexOfVisitorIpAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "visitorIpAddress");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfClosedByChatAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "closedByChatAgent");
      // At most 100 entries.
      final List<ActivityEntity> _result = new ArrayList<ActivityEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ActivityEntity _item;
        final String _tmpActivityId;
        _tmpActivityId = _cursor.getString(_cursorIndexOfActivityId);
        final Date _tmpActivityStartTime;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfActivityStartTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfActivityStartTime);
        }
        _tmpActivityStartTime = converters.fromTimestamp(_tmp);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final Boolean _tmpIsFlagged;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsFlagged)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsFlagged);
        }
        if (_tmp_1 == null) {
          _tmpIsFlagged = null;
        } else {
          _tmpIsFlagged = _tmp_1 != 0;
        }
        final Boolean _tmpIsRead;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfIsRead)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
        }
        if (_tmp_2 == null) {
          _tmpIsRead = null;
        } else {
          _tmpIsRead = _tmp_2 != 0;
        }
        final Boolean _tmpIsContactActivity;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfIsContactActivity)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsContactActivity);
        }
        if (_tmp_3 == null) {
          _tmpIsContactActivity = null;
        } else {
          _tmpIsContactActivity = _tmp_3 != 0;
        }
        final Boolean _tmpIsArchived;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfIsArchived)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsArchived);
        }
        if (_tmp_4 == null) {
          _tmpIsArchived = null;
        } else {
          // The filter makes isArchived 1, so this decodes to true for every row here.
          _tmpIsArchived = _tmp_4 != 0;
        }
        final Integer _tmpCallId;
        if (_cursor.isNull(_cursorIndexOfCallId)) {
          _tmpCallId = null;
        } else {
          _tmpCallId = _cursor.getInt(_cursorIndexOfCallId);
        }
        final Integer _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        }
        final String _tmpAllOtherGatherFields;
        _tmpAllOtherGatherFields = _cursor.getString(_cursorIndexOfAllOtherGatherFields);
        final String _tmpCallerCompany;
        _tmpCallerCompany = _cursor.getString(_cursorIndexOfCallerCompany);
        final String _tmpCallerIdName;
        _tmpCallerIdName = _cursor.getString(_cursorIndexOfCallerIdName);
        final String _tmpCallerIdNumber;
        _tmpCallerIdNumber = _cursor.getString(_cursorIndexOfCallerIdNumber);
        final String _tmpCallerNumber;
        _tmpCallerNumber = _cursor.getString(_cursorIndexOfCallerNumber);
        final String _tmpCallFrom;
        _tmpCallFrom = _cursor.getString(_cursorIndexOfCallFrom);
        final String _tmpCallOutcome;
        _tmpCallOutcome = _cursor.getString(_cursorIndexOfCallOutcome);
        final String _tmpCallTag;
        _tmpCallTag = _cursor.getString(_cursorIndexOfCallTag);
        final String _tmpCallTimeLocal;
        _tmpCallTimeLocal = _cursor.getString(_cursorIndexOfCallTimeLocal);
        final String _tmpCallTimeText;
        _tmpCallTimeText = _cursor.getString(_cursorIndexOfCallTimeText);
        final String _tmpCallTo;
        _tmpCallTo = _cursor.getString(_cursorIndexOfCallTo);
        final String _tmpGatheredName;
        _tmpGatheredName = _cursor.getString(_cursorIndexOfGatheredName);
        final String _tmpGatheredNumber;
        _tmpGatheredNumber = _cursor.getString(_cursorIndexOfGatheredNumber);
        final Boolean _tmpHasMessage;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfHasMessage)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfHasMessage);
        }
        if (_tmp_5 == null) {
          _tmpHasMessage = null;
        } else {
          _tmpHasMessage = _tmp_5 != 0;
        }
        final Boolean _tmpHasVoicemail;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfHasVoicemail)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfHasVoicemail);
        }
        if (_tmp_6 == null) {
          _tmpHasVoicemail = null;
        } else {
          _tmpHasVoicemail = _tmp_6 != 0;
        }
        final Boolean _tmpIsBilled;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfIsBilled)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfIsBilled);
        }
        if (_tmp_7 == null) {
          _tmpIsBilled = null;
        } else {
          _tmpIsBilled = _tmp_7 != 0;
        }
        final String _tmpMessageActions;
        _tmpMessageActions = _cursor.getString(_cursorIndexOfMessageActions);
        final Integer _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
        }
        final String _tmpMessageText;
        _tmpMessageText = _cursor.getString(_cursorIndexOfMessageText);
        final Integer _tmpVmMessageId;
        if (_cursor.isNull(_cursorIndexOfVmMessageId)) {
          _tmpVmMessageId = null;
        } else {
          _tmpVmMessageId = _cursor.getInt(_cursorIndexOfVmMessageId);
        }
        final String _tmpTranscriptionText;
        _tmpTranscriptionText = _cursor.getString(_cursorIndexOfTranscriptionText);
        final String _tmpMessageTime;
        _tmpMessageTime = _cursor.getString(_cursorIndexOfMessageTime);
        final String _tmpActions;
        _tmpActions = _cursor.getString(_cursorIndexOfActions);
        final String _tmpToName;
        _tmpToName = _cursor.getString(_cursorIndexOfToName);
        final String _tmpFromName;
        _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
        final String _tmpFromCompany;
        _tmpFromCompany = _cursor.getString(_cursorIndexOfFromCompany);
        final String _tmpReceptionistName;
        _tmpReceptionistName = _cursor.getString(_cursorIndexOfReceptionistName);
        final String _tmpReceptionistTimeText;
        _tmpReceptionistTimeText = _cursor.getString(_cursorIndexOfReceptionistTimeText);
        final String _tmpCallDuration;
        _tmpCallDuration = _cursor.getString(_cursorIndexOfCallDuration);
        final String _tmpCalledFromNumber;
        _tmpCalledFromNumber = _cursor.getString(_cursorIndexOfCalledFromNumber);
        final String _tmpCallerIdInfo;
        _tmpCallerIdInfo = _cursor.getString(_cursorIndexOfCallerIdInfo);
        final String _tmpForwardedToNumber;
        _tmpForwardedToNumber = _cursor.getString(_cursorIndexOfForwardedToNumber);
        final String _tmpNumberDialed;
        _tmpNumberDialed = _cursor.getString(_cursorIndexOfNumberDialed);
        final String _tmpAssistDescription;
        _tmpAssistDescription = _cursor.getString(_cursorIndexOfAssistDescription);
        final String _tmpAssistTimeText;
        _tmpAssistTimeText = _cursor.getString(_cursorIndexOfAssistTimeText);
        final String _tmpAssistType;
        _tmpAssistType = _cursor.getString(_cursorIndexOfAssistType);
        final String _tmpCallMadeBy;
        _tmpCallMadeBy = _cursor.getString(_cursorIndexOfCallMadeBy);
        final String _tmpThirdPartyName;
        _tmpThirdPartyName = _cursor.getString(_cursorIndexOfThirdPartyName);
        final String _tmpThirdPartyNumber;
        _tmpThirdPartyNumber = _cursor.getString(_cursorIndexOfThirdPartyNumber);
        final String _tmpCompanyName;
        _tmpCompanyName = _cursor.getString(_cursorIndexOfCompanyName);
        final String _tmpCompanyNumber;
        _tmpCompanyNumber = _cursor.getString(_cursorIndexOfCompanyNumber);
        final Integer _tmpUnreadTexts;
        if (_cursor.isNull(_cursorIndexOfUnreadTexts)) {
          _tmpUnreadTexts = null;
        } else {
          _tmpUnreadTexts = _cursor.getInt(_cursorIndexOfUnreadTexts);
        }
        final Integer _tmpCompanyProfileId;
        if (_cursor.isNull(_cursorIndexOfCompanyProfileId)) {
          _tmpCompanyProfileId = null;
        } else {
          _tmpCompanyProfileId = _cursor.getInt(_cursorIndexOfCompanyProfileId);
        }
        final String _tmpCompanyProfileText;
        _tmpCompanyProfileText = _cursor.getString(_cursorIndexOfCompanyProfileText);
        final Integer _tmpClientId;
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getInt(_cursorIndexOfClientId);
        }
        final String _tmpChatId;
        _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        final String _tmpChatStartUrl;
        _tmpChatStartUrl = _cursor.getString(_cursorIndexOfChatStartUrl);
        final String _tmpFromField;
        _tmpFromField = _cursor.getString(_cursorIndexOfFromField);
        final String _tmpToField;
        _tmpToField = _cursor.getString(_cursorIndexOfToField);
        final String _tmpOutcome;
        _tmpOutcome = _cursor.getString(_cursorIndexOfOutcome);
        final String _tmpOutcomeFormatted;
        _tmpOutcomeFormatted = _cursor.getString(_cursorIndexOfOutcomeFormatted);
        final String _tmpOpportunityEmail;
        _tmpOpportunityEmail = _cursor.getString(_cursorIndexOfOpportunityEmail);
        final String _tmpOpportunityLocation;
        _tmpOpportunityLocation = _cursor.getString(_cursorIndexOfOpportunityLocation);
        final String _tmpOpportunityPhone;
        _tmpOpportunityPhone = _cursor.getString(_cursorIndexOfOpportunityPhone);
        final String _tmpActionNeeded;
        _tmpActionNeeded = _cursor.getString(_cursorIndexOfActionNeeded);
        final String _tmpElapsedTime;
        _tmpElapsedTime = _cursor.getString(_cursorIndexOfElapsedTime);
        final String _tmpChatReferralUrl;
        _tmpChatReferralUrl = _cursor.getString(_cursorIndexOfChatReferralUrl);
        final String _tmpVisitorIpAddress;
        _tmpVisitorIpAddress = _cursor.getString(_cursorIndexOfVisitorIpAddress);
        final String _tmpTags;
        _tmpTags = _cursor.getString(_cursorIndexOfTags);
        final String _tmpClosedByChatAgent;
        _tmpClosedByChatAgent = _cursor.getString(_cursorIndexOfClosedByChatAgent);
        // Built by position from the 69 values, like the other reads.
        _item = new ActivityEntity(_tmpActivityId,_tmpActivityStartTime,_tmpType,_tmpIsFlagged,_tmpIsRead,_tmpIsContactActivity,_tmpIsArchived,_tmpCallId,_tmpCompanyId,_tmpAllOtherGatherFields,_tmpCallerCompany,_tmpCallerIdName,_tmpCallerIdNumber,_tmpCallerNumber,_tmpCallFrom,_tmpCallOutcome,_tmpCallTag,_tmpCallTimeLocal,_tmpCallTimeText,_tmpCallTo,_tmpGatheredName,_tmpGatheredNumber,_tmpHasMessage,_tmpHasVoicemail,_tmpIsBilled,_tmpMessageActions,_tmpMessageId,_tmpMessageText,_tmpVmMessageId,_tmpTranscriptionText,_tmpMessageTime,_tmpActions,_tmpToName,_tmpFromName,_tmpFromCompany,_tmpReceptionistName,_tmpReceptionistTimeText,_tmpCallDuration,_tmpCalledFromNumber,_tmpCallerIdInfo,_tmpForwardedToNumber,_tmpNumberDialed,_tmpAssistDescription,_tmpAssistTimeText,_tmpAssistType,_tmpCallMadeBy,_tmpThirdPartyName,_tmpThirdPartyNumber,_tmpCompanyName,_tmpCompanyNumber,_tmpUnreadTexts,_tmpCompanyProfileId,_tmpCompanyProfileText,_tmpClientId,_tmpChatId,_tmpChatStartUrl,_tmpFromField,_tmpToField,_tmpOutcome,_tmpOutcomeFormatted,_tmpOpportunityEmail,_tmpOpportunityLocation,_tmpOpportunityPhone,_tmpActionNeeded,_tmpElapsedTime,_tmpChatReferralUrl,_tmpVisitorIpAddress,_tmpTags,_tmpClosedByChatAgent);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor closed and pooled query released in every case.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs a query the caller builds and turns each row into an entity with entityCursorConverter.
   * That converter tolerates missing columns, so the SELECT may name only some of them. Unlike the
   * fixed reads there is no pooled statement to release, because the caller owns the query object;
   * only the cursor is closed here. A query that returns no rows gives an empty list.
   */
  @Override
  public List<ActivityEntity> getFilteredActivities(final SupportSQLiteQuery query) {
    // The same suspending-transaction guard as every other method.
    db.assertNotSuspendingTransaction();
    // Runs the caller's query as given, with the arguments the query object binds itself, without
    // copying the cursor and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(db, query, false, null);
    try {
      // Sized from the row count. The list keeps the query's own row order, so any ordering must
      // come from the caller's SQL.
      List<ActivityEntity> items = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // The converter reads only the current row, so moveToNext must position the cursor before
        // each call.
        ActivityEntity item = entityCursorConverter(_cursor);
        items.add(item);
      }
      // Returned once every row is converted. An exception on any row ends the whole call, after
      // the finally block closes the cursor.
      return items;
    } finally {
      // Only the cursor is closed. The query object stays with the caller.
      _cursor.close();
    }
  }

  // Raw queries may return any subset of columns, so missing ones map to null.
  private ActivityEntity entityCursorConverter(@NonNull final Cursor cursor) {
      // Each index comes from getColumnIndex, which returns -1 for a name the cursor does not
      // have, and the -1 checks below depend on that. The lookups run again for every row passed
      // in. A query that gives another column an alias matching one of these names fills that
      // field from the aliased value.
      final int _cursorIndexOfActivityId = cursor.getColumnIndex("activityId");
      final int _cursorIndexOfActivityStartTime = cursor.getColumnIndex("activityStartTime");
      final int _cursorIndexOfType = cursor.getColumnIndex("type");
      final int _cursorIndexOfIsFlagged = cursor.getColumnIndex("isFlagged");
      final int _cursorIndexOfIsRead = cursor.getColumnIndex("isRead");
      final int _cursorIndexOfIsContactActivity = cursor.getColumnIndex("isContactActivity");
      final int _cursorIndexOfIsArchived = cursor.getColumnIndex("isArchived");
      final int _cursorIndexOfCallId = cursor.getColumnIndex("callId");
      final int _cursorIndexOfCompanyId = cursor.getColumnIndex("companyId");
      final int _cursorIndexOfAllOtherGatherFields = cursor.getColumnIndex("allOtherGatherFields");
      final int _cursorIndexOfCallerCompany = cursor.getColumnIndex("callerCompany");
      final int _cursorIndexOfCallerIdName = cursor.getColumnIndex("callerIdName");
      final int _cursorIndexOfCallerIdNumber = cursor.getColumnIndex("callerIdNumber");
      final int _cursorIndexOfCallerNumber = cursor.getColumnIndex("callerNumber");
      final int _cursorIndexOfCallFrom = cursor.getColumnIndex("callFrom");
      final int _cursorIndexOfCallOutcome = cursor.getColumnIndex("callOutcome");
      final int _cursorIndexOfCallTag = cursor.getColumnIndex("callTag");
      final int _cursorIndexOfCallTimeLocal = cursor.getColumnIndex("callTimeLocal");
      final int _cursorIndexOfCallTimeText = cursor.getColumnIndex("callTimeText");
      final int _cursorIndexOfCallTo = cursor.getColumnIndex("callTo");
      final int _cursorIndexOfGatheredName = cursor.getColumnIndex("gatheredName");
      final int _cursorIndexOfGatheredNumber = cursor.getColumnIndex("gatheredNumber");
      final int _cursorIndexOfHasMessage = cursor.getColumnIndex("hasMessage");
      final int _cursorIndexOfHasVoicemail = cursor.getColumnIndex("hasVoicemail");
      final int _cursorIndexOfIsBilled = cursor.getColumnIndex("isBilled");
      final int _cursorIndexOfMessageActions = cursor.getColumnIndex("messageActions");
      final int _cursorIndexOfMessageId = cursor.getColumnIndex("messageId");
      final int _cursorIndexOfMessageText = cursor.getColumnIndex("messageText");
      final int _cursorIndexOfVmMessageId = cursor.getColumnIndex("vmMessageId");
      final int _cursorIndexOfTranscriptionText = cursor.getColumnIndex("transcriptionText");
      final int _cursorIndexOfMessageTime = cursor.getColumnIndex("messageTime");
      final int _cursorIndexOfActions = cursor.getColumnIndex("actions");
      final int _cursorIndexOfToName = cursor.getColumnIndex("toName");
      final int _cursorIndexOfFromName = cursor.getColumnIndex("fromName");
      final int _cursorIndexOfFromCompany = cursor.getColumnIndex("fromCompany");
      final int _cursorIndexOfReceptionistName = cursor.getColumnIndex("receptionistName");
      final int _cursorIndexOfReceptionistTimeText = cursor.getColumnIndex("receptionistTimeText");
      final int _cursorIndexOfCallDuration = cursor.getColumnIndex("callDuration");
      final int _cursorIndexOfCalledFromNumber = cursor.getColumnIndex("calledFromNumber");
      final int _cursorIndexOfCallerIdInfo = cursor.getColumnIndex("callerIdInfo");
      final int _cursorIndexOfForwardedToNumber = cursor.getColumnIndex("forwardedToNumber");
      final int _cursorIndexOfNumberDialed = cursor.getColumnIndex("numberDialed");
      final int _cursorIndexOfAssistDescription = cursor.getColumnIndex("assistDescription");
      final int _cursorIndexOfAssistTimeText = cursor.getColumnIndex("assistTimeText");
      final int _cursorIndexOfAssistType = cursor.getColumnIndex("assistType");
      final int _cursorIndexOfCallMadeBy = cursor.getColumnIndex("callMadeBy");
      final int _cursorIndexOfThirdPartyName = cursor.getColumnIndex("thirdPartyName");
      final int _cursorIndexOfThirdPartyNumber = cursor.getColumnIndex("thirdPartyNumber");
      final int _cursorIndexOfCompanyName = cursor.getColumnIndex("companyName");
      final int _cursorIndexOfCompanyNumber = cursor.getColumnIndex("companyNumber");
      final int _cursorIndexOfUnreadTexts = cursor.getColumnIndex("unreadTexts");
      final int _cursorIndexOfCompanyProfileId = cursor.getColumnIndex("companyProfileId");
      final int _cursorIndexOfCompanyProfileText = cursor.getColumnIndex("companyProfileText");
      final int _cursorIndexOfClientId = cursor.getColumnIndex("clientId");
      final int _cursorIndexOfChatId = cursor.getColumnIndex("chatId");
      final int _cursorIndexOfChatStartUrl = cursor.getColumnIndex("chatStartUrl");
      final int _cursorIndexOfFromField = cursor.getColumnIndex("fromField");
      final int _cursorIndexOfToField = cursor.getColumnIndex("toField");
      final int _cursorIndexOfOutcome = cursor.getColumnIndex("outcome");
      final int _cursorIndexOfOutcomeFormatted = cursor.getColumnIndex("outcomeFormatted");
      final int _cursorIndexOfOpportunityEmail = cursor.getColumnIndex("opportunityEmail");
      final int _cursorIndexOfOpportunityLocation = cursor.getColumnIndex("opportunityLocation");
      final int _cursorIndexOfOpportunityPhone = cursor.getColumnIndex("opportunityPhone");
      final int _cursorIndexOfActionNeeded = cursor.getColumnIndex("actionNeeded");
      final int _cursorIndexOfElapsedTime = cursor.getColumnIndex("elapsedTime");
      final int _cursorIndexOfChatReferralUrl = cursor.getColumnIndex("chatReferralUrl");
      final int _cursorIndexOfVisitorIpAddress = cursor.getColumnIndex("visitorIpAddress");
      final int _cursorIndexOfTags = cursor.getColumnIndex("tags");
      final int _cursorIndexOfClosedByChatAgent = cursor.getColumnIndex("closedByChatAgent");
      // Each local below is assigned exactly once, either by the missing-column branch or from the
      // cursor.
      ActivityEntity item;
      final String _tmpActivityId;
      // -1 means the query did not select activityId, so the entity gets a null id. Passed to
      // update, such an entity would match no row.
      if (_cursorIndexOfActivityId == -1) {
        _tmpActivityId = null;
      } else {
        _tmpActivityId = cursor.getString(_cursorIndexOfActivityId);
      }
      final Date _tmpActivityStartTime;
      // A missing column sets the Date to null without calling the converter, while a selected but
      // NULL column passes null to the converter. The two cases can therefore differ if the
      // converter maps null to something else.
      if (_cursorIndexOfActivityStartTime == -1) {
        _tmpActivityStartTime = null;
      } else {
        final Long _tmp;
        if (cursor.isNull(_cursorIndexOfActivityStartTime)) {
          _tmp = null;
        } else {
          _tmp = cursor.getLong(_cursorIndexOfActivityStartTime);
        }
        _tmpActivityStartTime = converters.fromTimestamp(_tmp);
      }
      final String _tmpType;
      if (_cursorIndexOfType == -1) {
        _tmpType = null;
      } else {
        _tmpType = cursor.getString(_cursorIndexOfType);
      }
      final Boolean _tmpIsFlagged;
      // Flags get two checks: a missing column gives null, a selected NULL gives null, and
      // otherwise any non-zero value gives true. For example, a query that selects isFlagged
      // holding 0 yields false, while one that does not select it yields null.
      if (_cursorIndexOfIsFlagged == -1) {
        _tmpIsFlagged = null;
      } else {
        final Integer _tmp_1;
        if (cursor.isNull(_cursorIndexOfIsFlagged)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = cursor.getInt(_cursorIndexOfIsFlagged);
        }
        if (_tmp_1 == null) {
          _tmpIsFlagged = null;
        } else {
          _tmpIsFlagged = _tmp_1 != 0;
        }
      }
      final Boolean _tmpIsRead;
      // isRead, isContactActivity and isArchived follow the same three-way rule.
      if (_cursorIndexOfIsRead == -1) {
        _tmpIsRead = null;
      } else {
        final Integer _tmp_2;
        if (cursor.isNull(_cursorIndexOfIsRead)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = cursor.getInt(_cursorIndexOfIsRead);
        }
        if (_tmp_2 == null) {
          _tmpIsRead = null;
        } else {
          _tmpIsRead = _tmp_2 != 0;
        }
      }
      final Boolean _tmpIsContactActivity;
      if (_cursorIndexOfIsContactActivity == -1) {
        _tmpIsContactActivity = null;
      } else {
        final Integer _tmp_3;
        if (cursor.isNull(_cursorIndexOfIsContactActivity)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = cursor.getInt(_cursorIndexOfIsContactActivity);
        }
        if (_tmp_3 == null) {
          _tmpIsContactActivity = null;
        } else {
          _tmpIsContactActivity = _tmp_3 != 0;
        }
      }
      final Boolean _tmpIsArchived;
      if (_cursorIndexOfIsArchived == -1) {
        _tmpIsArchived = null;
      } else {
        final Integer _tmp_4;
        if (cursor.isNull(_cursorIndexOfIsArchived)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = cursor.getInt(_cursorIndexOfIsArchived);
        }
        if (_tmp_4 == null) {
          _tmpIsArchived = null;
        } else {
          _tmpIsArchived = _tmp_4 != 0;
        }
      }
      final Integer _tmpCallId;
      // Numeric columns: missing and NULL both give null; otherwise the int value is used.
      if (_cursorIndexOfCallId == -1) {
        _tmpCallId = null;
      } else {
        if (cursor.isNull(_cursorIndexOfCallId)) {
          _tmpCallId = null;
        } else {
          _tmpCallId = cursor.getInt(_cursorIndexOfCallId);
        }
      }
      final Integer _tmpCompanyId;
      if (_cursorIndexOfCompanyId == -1) {
        _tmpCompanyId = null;
      } else {
        if (cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = cursor.getInt(_cursorIndexOfCompanyId);
        }
      }
      // Text columns: null when not selected, otherwise the stored value, or null for NULL.
      final String _tmpAllOtherGatherFields;
      if (_cursorIndexOfAllOtherGatherFields == -1) {
        _tmpAllOtherGatherFields = null;
      } else {
        _tmpAllOtherGatherFields = cursor.getString(_cursorIndexOfAllOtherGatherFields);
      }
      final String _tmpCallerCompany;
      if (_cursorIndexOfCallerCompany == -1) {
        _tmpCallerCompany = null;
      } else {
        _tmpCallerCompany = cursor.getString(_cursorIndexOfCallerCompany);
      }
      final String _tmpCallerIdName;
      if (_cursorIndexOfCallerIdName == -1) {
        _tmpCallerIdName = null;
      } else {
        _tmpCallerIdName = cursor.getString(_cursorIndexOfCallerIdName);
      }
      final String _tmpCallerIdNumber;
      if (_cursorIndexOfCallerIdNumber == -1) {
        _tmpCallerIdNumber = null;
      } else {
        _tmpCallerIdNumber = cursor.getString(_cursorIndexOfCallerIdNumber);
      }
      final String _tmpCallerNumber;
      if (_cursorIndexOfCallerNumber == -1) {
        _tmpCallerNumber = null;
      } else {
        _tmpCallerNumber = cursor.getString(_cursorIndexOfCallerNumber);
      }
      final String _tmpCallFrom;
      if (_cursorIndexOfCallFrom == -1) {
        _tmpCallFrom = null;
      } else {
        _tmpCallFrom = cursor.getString(_cursorIndexOfCallFrom);
      }
      final String _tmpCallOutcome;
      if (_cursorIndexOfCallOutcome == -1) {
        _tmpCallOutcome = null;
      } else {
        _tmpCallOutcome = cursor.getString(_cursorIndexOfCallOutcome);
      }
      final String _tmpCallTag;
      if (_cursorIndexOfCallTag == -1) {
        _tmpCallTag = null;
      } else {
        _tmpCallTag = cursor.getString(_cursorIndexOfCallTag);
      }
      final String _tmpCallTimeLocal;
      if (_cursorIndexOfCallTimeLocal == -1) {
        _tmpCallTimeLocal = null;
      } else {
        _tmpCallTimeLocal = cursor.getString(_cursorIndexOfCallTimeLocal);
      }
      final String _tmpCallTimeText;
      if (_cursorIndexOfCallTimeText == -1) {
        _tmpCallTimeText = null;
      } else {
        _tmpCallTimeText = cursor.getString(_cursorIndexOfCallTimeText);
      }
      final String _tmpCallTo;
      if (_cursorIndexOfCallTo == -1) {
        _tmpCallTo = null;
      } else {
        _tmpCallTo = cursor.getString(_cursorIndexOfCallTo);
      }
      final String _tmpGatheredName;
      if (_cursorIndexOfGatheredName == -1) {
        _tmpGatheredName = null;
      } else {
        _tmpGatheredName = cursor.getString(_cursorIndexOfGatheredName);
      }
      final String _tmpGatheredNumber;
      if (_cursorIndexOfGatheredNumber == -1) {
        _tmpGatheredNumber = null;
      } else {
        _tmpGatheredNumber = cursor.getString(_cursorIndexOfGatheredNumber);
      }
      // hasMessage, hasVoicemail and isBilled follow the same three-way rule as the first four
      // flags.
      final Boolean _tmpHasMessage;
      if (_cursorIndexOfHasMessage == -1) {
        _tmpHasMessage = null;
      } else {
        final Integer _tmp_5;
        if (cursor.isNull(_cursorIndexOfHasMessage)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = cursor.getInt(_cursorIndexOfHasMessage);
        }
        if (_tmp_5 == null) {
          _tmpHasMessage = null;
        } else {
          _tmpHasMessage = _tmp_5 != 0;
        }
      }
      final Boolean _tmpHasVoicemail;
      if (_cursorIndexOfHasVoicemail == -1) {
        _tmpHasVoicemail = null;
      } else {
        final Integer _tmp_6;
        if (cursor.isNull(_cursorIndexOfHasVoicemail)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = cursor.getInt(_cursorIndexOfHasVoicemail);
        }
        if (_tmp_6 == null) {
          _tmpHasVoicemail = null;
        } else {
          _tmpHasVoicemail = _tmp_6 != 0;
        }
      }
      final Boolean _tmpIsBilled;
      if (_cursorIndexOfIsBilled == -1) {
        _tmpIsBilled = null;
      } else {
        final Integer _tmp_7;
        if (cursor.isNull(_cursorIndexOfIsBilled)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = cursor.getInt(_cursorIndexOfIsBilled);
        }
        if (_tmp_7 == null) {
          _tmpIsBilled = null;
        } else {
          _tmpIsBilled = _tmp_7 != 0;
        }
      }
      final String _tmpMessageActions;
      if (_cursorIndexOfMessageActions == -1) {
        _tmpMessageActions = null;
      } else {
        _tmpMessageActions = cursor.getString(_cursorIndexOfMessageActions);
      }
      // messageId, and vmMessageId below it, use the numeric rule, so a query that omits them
      // yields null ids.
      final Integer _tmpMessageId;
      if (_cursorIndexOfMessageId == -1) {
        _tmpMessageId = null;
      } else {
        if (cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = cursor.getInt(_cursorIndexOfMessageId);
        }
      }
      final String _tmpMessageText;
      if (_cursorIndexOfMessageText == -1) {
        _tmpMessageText = null;
      } else {
        _tmpMessageText = cursor.getString(_cursorIndexOfMessageText);
      }
      final Integer _tmpVmMessageId;
      if (_cursorIndexOfVmMessageId == -1) {
        _tmpVmMessageId = null;
      } else {
        if (cursor.isNull(_cursorIndexOfVmMessageId)) {
          _tmpVmMessageId = null;
        } else {
          _tmpVmMessageId = cursor.getInt(_cursorIndexOfVmMessageId);
        }
      }
      final String _tmpTranscriptionText;
      if (_cursorIndexOfTranscriptionText == -1) {
        _tmpTranscriptionText = null;
      } else {
        _tmpTranscriptionText = cursor.getString(_cursorIndexOfTranscriptionText);
      }
      final String _tmpMessageTime;
      if (_cursorIndexOfMessageTime == -1) {
        _tmpMessageTime = null;
      } else {
        _tmpMessageTime = cursor.getString(_cursorIndexOfMessageTime);
      }
      final String _tmpActions;
      if (_cursorIndexOfActions == -1) {
        _tmpActions = null;
      } else {
        _tmpActions = cursor.getString(_cursorIndexOfActions);
      }
      final String _tmpToName;
      if (_cursorIndexOfToName == -1) {
        _tmpToName = null;
      } else {
        _tmpToName = cursor.getString(_cursorIndexOfToName);
      }
      final String _tmpFromName;
      if (_cursorIndexOfFromName == -1) {
        _tmpFromName = null;
      } else {
        _tmpFromName = cursor.getString(_cursorIndexOfFromName);
      }
      final String _tmpFromCompany;
      if (_cursorIndexOfFromCompany == -1) {
        _tmpFromCompany = null;
      } else {
        _tmpFromCompany = cursor.getString(_cursorIndexOfFromCompany);
      }
      final String _tmpReceptionistName;
      if (_cursorIndexOfReceptionistName == -1) {
        _tmpReceptionistName = null;
      } else {
        _tmpReceptionistName = cursor.getString(_cursorIndexOfReceptionistName);
      }
      final String _tmpReceptionistTimeText;
      if (_cursorIndexOfReceptionistTimeText == -1) {
        _tmpReceptionistTimeText = null;
      } else {
        _tmpReceptionistTimeText = cursor.getString(_cursorIndexOfReceptionistTimeText);
      }
      final String _tmpCallDuration;
      if (_cursorIndexOfCallDuration == -1) {
        _tmpCallDuration = null;
      } else {
        _tmpCallDuration = cursor.getString(_cursorIndexOfCallDuration);
      }
      final String _tmpCalledFromNumber;
      if (_cursorIndexOfCalledFromNumber == -1) {
        _tmpCalledFromNumber = null;
      } else {
        _tmpCalledFromNumber = cursor.getString(_cursorIndexOfCalledFromNumber);
      }
      final String _tmpCallerIdInfo;
      if (_cursorIndexOfCallerIdInfo == -1) {
        _tmpCallerIdInfo = null;
      } else {
        _tmpCallerIdInfo = cursor.getString(_cursorIndexOfCallerIdInfo);
      }
      final String _tmpForwardedToNumber;
      if (_cursorIndexOfForwardedToNumber == -1) {
        _tmpForwardedToNumber = null;
      } else {
        _tmpForwardedToNumber = cursor.getString(_cursorIndexOfForwardedToNumber);
      }
      final String _tmpNumberDialed;
      if (_cursorIndexOfNumberDialed == -1) {
        _tmpNumberDialed = null;
      } else {
        _tmpNumberDialed = cursor.getString(_cursorIndexOfNumberDialed);
      }
      final String _tmpAssistDescription;
      if (_cursorIndexOfAssistDescription == -1) {
        _tmpAssistDescription = null;
      } else {
        _tmpAssistDescription = cursor.getString(_cursorIndexOfAssistDescription);
      }
      final String _tmpAssistTimeText;
      if (_cursorIndexOfAssistTimeText == -1) {
        _tmpAssistTimeText = null;
      } else {
        _tmpAssistTimeText = cursor.getString(_cursorIndexOfAssistTimeText);
      }
      final String _tmpAssistType;
      if (_cursorIndexOfAssistType == -1) {
        _tmpAssistType = null;
      } else {
        _tmpAssistType = cursor.getString(_cursorIndexOfAssistType);
      }
      final String _tmpCallMadeBy;
      if (_cursorIndexOfCallMadeBy == -1) {
        _tmpCallMadeBy = null;
      } else {
        _tmpCallMadeBy = cursor.getString(_cursorIndexOfCallMadeBy);
      }
      final String _tmpThirdPartyName;
      if (_cursorIndexOfThirdPartyName == -1) {
        _tmpThirdPartyName = null;
      } else {
        _tmpThirdPartyName = cursor.getString(_cursorIndexOfThirdPartyName);
      }
      final String _tmpThirdPartyNumber;
      if (_cursorIndexOfThirdPartyNumber == -1) {
        _tmpThirdPartyNumber = null;
      } else {
        _tmpThirdPartyNumber = cursor.getString(_cursorIndexOfThirdPartyNumber);
      }
      final String _tmpCompanyName;
      if (_cursorIndexOfCompanyName == -1) {
        _tmpCompanyName = null;
      } else {
        _tmpCompanyName = cursor.getString(_cursorIndexOfCompanyName);
      }
      final String _tmpCompanyNumber;
      if (_cursorIndexOfCompanyNumber == -1) {
        _tmpCompanyNumber = null;
      } else {
        _tmpCompanyNumber = cursor.getString(_cursorIndexOfCompanyNumber);
      }
      // unreadTexts: a query that does not select it gives null rather than 0, so a missing count
      // stays distinct from a stored zero.
      final Integer _tmpUnreadTexts;
      if (_cursorIndexOfUnreadTexts == -1) {
        _tmpUnreadTexts = null;
      } else {
        if (cursor.isNull(_cursorIndexOfUnreadTexts)) {
          _tmpUnreadTexts = null;
        } else {
          _tmpUnreadTexts = cursor.getInt(_cursorIndexOfUnreadTexts);
        }
      }
      final Integer _tmpCompanyProfileId;
      if (_cursorIndexOfCompanyProfileId == -1) {
        _tmpCompanyProfileId = null;
      } else {
        if (cursor.isNull(_cursorIndexOfCompanyProfileId)) {
          _tmpCompanyProfileId = null;
        } else {
          _tmpCompanyProfileId = cursor.getInt(_cursorIndexOfCompanyProfileId);
        }
      }
      final String _tmpCompanyProfileText;
      if (_cursorIndexOfCompanyProfileText == -1) {
        _tmpCompanyProfileText = null;
      } else {
        _tmpCompanyProfileText = cursor.getString(_cursorIndexOfCompanyProfileText);
      }
      // clientId follows the same numeric rule.
      final Integer _tmpClientId;
      if (_cursorIndexOfClientId == -1) {
        _tmpClientId = null;
      } else {
        if (cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = cursor.getInt(_cursorIndexOfClientId);
        }
      }
      // Columns 55 to 69 are all text and follow the text rule.
      final String _tmpChatId;
      if (_cursorIndexOfChatId == -1) {
        _tmpChatId = null;
      } else {
        _tmpChatId = cursor.getString(_cursorIndexOfChatId);
      }
      final String _tmpChatStartUrl;
      if (_cursorIndexOfChatStartUrl == -1) {
        _tmpChatStartUrl = null;
      } else {
        _tmpChatStartUrl = cursor.getString(_cursorIndexOfChatStartUrl);
      }
      final String _tmpFromField;
      if (_cursorIndexOfFromField == -1) {
        _tmpFromField = null;
      } else {
        _tmpFromField = cursor.getString(_cursorIndexOfFromField);
      }
      final String _tmpToField;
      if (_cursorIndexOfToField == -1) {
        _tmpToField = null;
      } else {
        _tmpToField = cursor.getString(_cursorIndexOfToField);
      }
      final String _tmpOutcome;
      if (_cursorIndexOfOutcome == -1) {
        _tmpOutcome = null;
      } else {
        _tmpOutcome = cursor.getString(_cursorIndexOfOutcome);
      }
      final String _tmpOutcomeFormatted;
      if (_cursorIndexOfOutcomeFormatted == -1) {
        _tmpOutcomeFormatted = null;
      } else {
        _tmpOutcomeFormatted = cursor.getString(_cursorIndexOfOutcomeFormatted);
      }
      final String _tmpOpportunityEmail;
      if (_cursorIndexOfOpportunityEmail == -1) {
        _tmpOpportunityEmail = null;
      } else {
        _tmpOpportunityEmail = cursor.getString(_cursorIndexOfOpportunityEmail);
      }
      final String _tmpOpportunityLocation;
      if (_cursorIndexOfOpportunityLocation == -1) {
        _tmpOpportunityLocation = null;
      } else {
        _tmpOpportunityLocation = cursor.getString(_cursorIndexOfOpportunityLocation);
      }
      final String _tmpOpportunityPhone;
      if (_cursorIndexOfOpportunityPhone == -1) {
        _tmpOpportunityPhone = null;
      } else {
        _tmpOpportunityPhone = cursor.getString(_cursorIndexOfOpportunityPhone);
      }
      final String _tmpActionNeeded;
      if (_cursorIndexOfActionNeeded == -1) {
        _tmpActionNeeded = null;
      } else {
        _tmpActionNeeded = cursor.getString(_cursorIndexOfActionNeeded);
      }
      final String _tmpElapsedTime;
      if (_cursorIndexOfElapsedTime == -1) {
        _tmpElapsedTime = null;
      } else {
        _tmpElapsedTime = cursor.getString(_cursorIndexOfElapsedTime);
      }
      final String _tmpChatReferralUrl;
      if (_cursorIndexOfChatReferralUrl == -1) {
        _tmpChatReferralUrl = null;
      } else {
        _tmpChatReferralUrl = cursor.getString(_cursorIndexOfChatReferralUrl);
      }
      final String _tmpVisitorIpAddress;
      if (_cursorIndexOfVisitorIpAddress == -1) {
        _tmpVisitorIpAddress = null;
      } else {
        _tmpVisitorIpAddress = cursor.getString(_cursorIndexOfVisitorIpAddress);
      }
      final String _tmpTags;
      if (_cursorIndexOfTags == -1) {
        _tmpTags = null;
      } else {
        _tmpTags = cursor.getString(_cursorIndexOfTags);
      }
      final String _tmpClosedByChatAgent;
      if (_cursorIndexOfClosedByChatAgent == -1) {
        _tmpClosedByChatAgent = null;
      } else {
        _tmpClosedByChatAgent = cursor.getString(_cursorIndexOfClosedByChatAgent);
      }
      // Builds the entity by position from all 69 values, nulls included, in the same column order
      // as the fixed reads.
      item = new ActivityEntity(_tmpActivityId,_tmpActivityStartTime,_tmpType,_tmpIsFlagged,_tmpIsRead,_tmpIsContactActivity,_tmpIsArchived,_tmpCallId,_tmpCompanyId,_tmpAllOtherGatherFields,_tmpCallerCompany,_tmpCallerIdName,_tmpCallerIdNumber,_tmpCallerNumber,_tmpCallFrom,_tmpCallOutcome,_tmpCallTag,_tmpCallTimeLocal,_tmpCallTimeText,_tmpCallTo,_tmpGatheredName,_tmpGatheredNumber,_tmpHasMessage,_tmpHasVoicemail,_tmpIsBilled,_tmpMessageActions,_tmpMessageId,_tmpMessageText,_tmpVmMessageId,_tmpTranscriptionText,_tmpMessageTime,_tmpActions,_tmpToName,_tmpFromName,_tmpFromCompany,_tmpReceptionistName,_tmpReceptionistTimeText,_tmpCallDuration,_tmpCalledFromNumber,_tmpCallerIdInfo,_tmpForwardedToNumber,_tmpNumberDialed,_tmpAssistDescription,_tmpAssistTimeText,_tmpAssistType,_tmpCallMadeBy,_tmpThirdPartyName,_tmpThirdPartyNumber,_tmpCompanyName,_tmpCompanyNumber,_tmpUnreadTexts,_tmpCompanyProfileId,_tmpCompanyProfileText,_tmpClientId,_tmpChatId,_tmpChatStartUrl,_tmpFromField,_tmpToField,_tmpOutcome,_tmpOutcomeFormatted,_tmpOpportunityEmail,_tmpOpportunityLocation,_tmpOpportunityPhone,_tmpActionNeeded,_tmpElapsedTime,_tmpChatReferralUrl,_tmpVisitorIpAddress,_tmpTags,_tmpClosedByChatAgent);
      // A row from a query that selects only some columns still yields a full entity, with every
      // unselected field null.
      return item;
    }
}
