/*
 * Passes attachment inserts and lookups straight through to AttachmentDao.
 */
package com.telrolia.inspectbase.database.repository

import com.telrolia.inspectbase.database.dao.AttachmentDao
import com.telrolia.inspectbase.database.entity.Attachment

class AttachmentRepository(private val attachmentDao: AttachmentDao) {

    /**
     * Returns the row id, or -1 when the id already exists.
     */
    suspend fun insertAttachment(attachment: Attachment): Long = attachmentDao.insertAttachment(attachment)

    /**
     * Returned oldest first by time.
     */
    suspend fun getAttachmentByRelateId(relateId: String): List<Attachment> = attachmentDao.getAttachmentByRelateId(relateId)
}
