/*
 * Holds the inspection database and one repository per DAO (inspection, trajectory, attachment,
 * issue). initRepository fills all of them from the database, and it must run before any of them
 * is read.
 */
package com.telrolia.inspectbase.util

import android.content.Context
import com.telrolia.inspectbase.database.InspectDatabase
import com.telrolia.inspectbase.database.repository.AttachmentRepository
import com.telrolia.inspectbase.database.repository.InspectRepository
import com.telrolia.inspectbase.database.repository.IssueRepository
import com.telrolia.inspectbase.database.repository.TrajectoryRepository

object InspectDataBaseUtil {
    /**
     * Reading any of these lateinit properties before initRepository runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var inspectDatabase:InspectDatabase
        private set
    lateinit var inspectRepository: InspectRepository
        private set
    lateinit var trajectoryRepository: TrajectoryRepository
        private set
    lateinit var attachmentRepository: AttachmentRepository
        private set
    lateinit var issueRepository: IssueRepository
        private set


    /**
     * Each call gets the database from InspectDatabase.getDatabase and builds a new repository
     * around each DAO.
     */
    internal fun initRepository(context: Context) {
        inspectDatabase = InspectDatabase.getDatabase(context)
        inspectRepository = InspectRepository(inspectDatabase.inspectDao())
        trajectoryRepository = TrajectoryRepository(inspectDatabase.trajectoryDao())
        attachmentRepository = AttachmentRepository(inspectDatabase.attachmentDao())
        issueRepository = IssueRepository(inspectDatabase.issueDao())
    }


}
