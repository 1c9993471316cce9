/*
 * Room database holding the inspect, issue, attachment and trajectory tables, with one DAO per
 * table, and storing Inspect.taskPointList as JSON through InspectTaskPointConverter. getDatabase
 * builds one shared instance on its first call and returns that same instance afterwards.
 */
package com.telrolia.inspectbase.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.telrolia.inspectbase.database.converters.InspectTaskPointConverter
import com.telrolia.inspectbase.database.dao.AttachmentDao
import com.telrolia.inspectbase.database.dao.InspectDao
import com.telrolia.inspectbase.database.dao.IssueDao
import com.telrolia.inspectbase.database.dao.TrajectoryDao
import com.telrolia.inspectbase.database.entity.Attachment
import com.telrolia.inspectbase.database.entity.Inspect
import com.telrolia.inspectbase.database.entity.Issue
import com.telrolia.inspectbase.database.entity.Trajectory

/** The inspection module's database: inspections, their issues, attachments and trajectories. */
@Database(entities = [Attachment::class, Inspect::class, Issue::class, Trajectory::class], version = 1, exportSchema = false)
@TypeConverters(InspectTaskPointConverter::class)
abstract class InspectDatabase : RoomDatabase() {

    abstract fun attachmentDao(): AttachmentDao

    abstract fun inspectDao(): InspectDao

    abstract fun issueDao(): IssueDao

    abstract fun trajectoryDao(): TrajectoryDao

    companion object {
        /**
         * Volatile so that a thread reading instance outside the lock sees a fully built database.
         */
        @Volatile
        private var instance: InspectDatabase? = null

        /**
         * The second null check inside synchronized stops two threads that both saw null from each
         * building a database.
         */
        fun getDatabase(context: Context): InspectDatabase =
            instance ?: synchronized(this) {
                // The application context is used so that the singleton holds no Activity.
                instance ?: Room.databaseBuilder(context.applicationContext, InspectDatabase::class.java, "inspect_database")
                    .build().also { instance = it }
            }
    }
}
