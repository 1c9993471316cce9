/*
 * Trajectory storage for coroutine callers: each method forwards to one TrajectoryDao call and
 * returns its result. It keeps no state beyond the injected DAO.
 */
package com.telrolia.inspectbase.database.repository

import com.telrolia.inspectbase.database.dao.TrajectoryDao
import com.telrolia.inspectbase.database.entity.Trajectory

class TrajectoryRepository(private val trajectoryDao: TrajectoryDao) {

    suspend fun insertTrajectory(trajectory: Trajectory) = trajectoryDao.insertTrajectory(trajectory)

    suspend fun updateTrajectory(trajectory: Trajectory) = trajectoryDao.updateTrajectory(trajectory)

    /**
     * Selects by org id and user info rather than by a single inspection's local id.
     */
    suspend fun getUnUploadedTrajectory(orgId: String, userInfo: String): List<Trajectory> =
        trajectoryDao.getUnUploadedTrajectory(orgId, userInfo)

    suspend fun getUnUploadedTrajectoryByLocalInspectId(localInspectId: String): List<Trajectory> =
        trajectoryDao.getUnUploadedTrajectoryByLocalInspectId(localInspectId)

    suspend fun getTrajectoryByLocalInspectId(localInspectId: String): List<Trajectory> =
        trajectoryDao.getTrajectoryByLocalInspectId(localInspectId)
}
