/*
 * Room queries for the attachment table. An attachment counts as uploaded once its url is set,
 * which updateAttachmentUrlByPath does and the unuploaded query checks.
 */
package com.telrolia.inspectbase.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.telrolia.inspectbase.database.entity.Attachment

@Dao
interface AttachmentDao {
    /**
     * Returns the new row id, or -1 when a row with the same id already exists and the insert is
     * skipped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAttachment(attachment: Attachment): Long

    @Delete
    suspend fun deleteAttachment(attachment: Attachment)

    @Update
    suspend fun updateAttachment(attachment: Attachment)

    @Query("delete from attachment where relateId=?")
    suspend fun deleteAttachmentByRelateId(relateId: String)

    @Query("select * from attachment where relateId=? order by time asc")
    suspend fun getAttachmentByRelateId(relateId: String): List<Attachment>

    /**
     * Sets the url on every row that shares the path.
     */
    @Query("update attachment set url=? where path=?")
    suspend fun updateAttachmentUrlByPath(url: String, path: String)

    /**
     * Follows an inspection's issues to their attachments and keeps those with a path and no url.
     * Grouping by path returns a file that several rows share only once.
     */
    @Query("select * from inspect left join issue on issue.localInspectId=inspect.id left join attachment on issue.id==attachment.relateId where attachment.path is not null and inspect.id==? and attachment.url is null group by attachment.path")
    suspend fun getUnUploadedAttachmentByLocalInspectId(localInspectId: String): List<Attachment>
}
