/*
 * Room queries for the trajectory table. Each query returns stretches ordered by createTime,
 * oldest first, and isUploaded = 0 selects the stretches still to be sent.
 */
package com.telrolia.inspectbase.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.telrolia.inspectbase.database.entity.Trajectory

@Dao
interface TrajectoryDao {
    /**
     * The insert aborts and throws on a duplicate id.
     */
    @Insert
    suspend fun insertTrajectory(trajectory: Trajectory)

    @Update
    suspend fun updateTrajectory(trajectory: Trajectory)

    /**
     * Covers every inspection of the organisation and user.
     */
    @Query("select * from trajectory where orgId=? and userInfo=? and isUploaded=0 order by createTime asc")
    suspend fun getUnUploadedTrajectory(orgId: String, userInfo: String): List<Trajectory>

    @Query("select * from trajectory where localInspectId=? and isUploaded=0 order by createTime asc")
    suspend fun getUnUploadedTrajectoryByLocalInspectId(localInspectId: String): List<Trajectory>

    /**
     * Returns the same stretches without the isUploaded filter.
     */
    @Query("select * from trajectory where localInspectId=? order by createTime asc")
    suspend fun getTrajectoryByLocalInspectId(localInspectId: String): List<Trajectory>
}
