/*
 * Room database class that exposes one DAO per data area; Room supplies the implementations of
 * these abstract properties. `getInstance` builds one shared instance under a lock and returns
 * that same instance on every later call. The build registers the 4→5 migration, falls back to
 * destructive rebuilds for other version jumps, attaches a callback holding the caller's scope,
 * and permits queries on the main thread.
 */
package com.peldevel.rubyreceptionists.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.peldevel.rubyreceptionists.database.daos.ActivityDao
import com.peldevel.rubyreceptionists.database.daos.BlockedCallerDao
import com.peldevel.rubyreceptionists.database.daos.ChatAgentDao
import com.peldevel.rubyreceptionists.database.daos.ChatMessageDao
import com.peldevel.rubyreceptionists.database.daos.GrayListDao
import com.peldevel.rubyreceptionists.database.daos.PermissionsDao
import com.peldevel.rubyreceptionists.database.daos.ReachAtDao
import com.peldevel.rubyreceptionists.database.daos.RubyContactPhoneDao
import com.peldevel.rubyreceptionists.database.daos.RubyContactsDao
import com.peldevel.rubyreceptionists.database.daos.SpoofingLinesDao
import com.peldevel.rubyreceptionists.database.daos.StatusDao
import com.peldevel.rubyreceptionists.database.daos.TextDao
import com.peldevel.rubyreceptionists.database.daos.UserDao
import com.peldevel.rubyreceptionists.database.daos.UserProfileCompaniesDao
import com.peldevel.rubyreceptionists.database.daos.UserProfileEmailsDao
import com.peldevel.rubyreceptionists.database.daos.UserProfilePhonesDao
import kotlinx.coroutines.CoroutineScope

abstract class AppDatabase : RoomDatabase() {
    abstract val userDao: UserDao
    abstract val userProfilePhonesDao: UserProfilePhonesDao
    abstract val userProfileCompaniesDao: UserProfileCompaniesDao
    abstract val userProfileEmailsDao: UserProfileEmailsDao
    abstract val rubyContactsDao: RubyContactsDao
    abstract val rubyContactPhoneDao: RubyContactPhoneDao
    abstract val chatAgentDao: ChatAgentDao
    abstract val permissionsDao: PermissionsDao
    abstract val statusDao: StatusDao
    abstract val activityDao: ActivityDao
    abstract val textDao: TextDao
    abstract val chatMessageDao: ChatMessageDao
    abstract val grayListDao: GrayListDao
    abstract val reachAtDao: ReachAtDao
    abstract val blockedCallerDao: BlockedCallerDao
    abstract val spoofingLinesDao: SpoofingLinesDao



    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * The empty body still gives Room a path from version 4 to 5, so those databases keep
         * their data instead of being rebuilt.
         */
        val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // No schema changes between versions 4 and 5
            }
        }

        /**
         * Only the first call's context and scope are used; later calls ignore both arguments and
         * return the cached instance.
         */
        fun getInstance(context: Context, scope: CoroutineScope): AppDatabase {
            synchronized(this) {
                var instance = INSTANCE

                if (instance == null) {
                    // `applicationContext` keeps the database from holding an Activity.
                    // `fallbackToDestructiveMigration` drops and recreates tables when no
                    // migration path exists, which erases their data.
                    instance = Room.databaseBuilder(
                        context.applicationContext,
                        AppDatabase::class.java,
                        "ruby_app_database"
                    ).addMigrations(MIGRATION_4_5).fallbackToDestructiveMigration().addCallback(ScopedCallback(scope)).allowMainThreadQueries().build()
                    INSTANCE = instance
                }
                return instance
            }
        }
    }

    /**
     * `onCreate` runs only when the database file is first created; here it does nothing beyond
     * the base call, and `scope` is stored but not read.
     */
    private class ScopedCallback(private val scope: CoroutineScope) : RoomDatabase.Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
        }
    }
}
