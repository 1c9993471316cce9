/*
 * Stores captured network requests in one SQLite table, NetworkRequest, where each row holds an
 * id, a time, the Parcel bytes of a RequestStatisticsData and optional Parcel bytes of its
 * duration data. insertRecord adds whole rows, and updateDuration replaces only the duration blob
 * of the row with a given id. queryAll reads rows newest first and rebuilds both objects through
 * their CREATOR fields and ParcelUtil. It then empties the table once 500 or more rows were read.
 * One instance, built from RequestCaptureInitializer's application context, serves every caller.
 */
package com.telrolia.debuginfo.database

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import androidx.core.content.contentValuesOf
import com.telrolia.debuginfo.data.RequestStatisticsData
import com.telrolia.debuginfo.format.ParcelUtil
import com.telrolia.debuginfo.initializer.RequestCaptureInitializer
import com.telrolia.debuginfo.wrapper.RequestEventDurationWrapper

/**
 * 请求记录数据库。
 *
 * 负责持久化 [RequestStatisticsData]，并负责把数据库 Cursor 里的字节流还原成对象。
 * 当前实现使用 Parcelable 反射取出 CREATOR，再通过 [ParcelUtil] 做反序列化。
 */
class RequestDatabase private constructor() : SQLiteOpenHelper(
    RequestCaptureInitializer.applicationContext,
    "RequsetCapture.db",
    null,
    1
) {

    companion object {
        /**
         * Created as soon as the companion is first used, so
         * RequestCaptureInitializer.applicationContext must already be set by then.
         */
        private val instance = RequestDatabase()
        fun getInstance(): RequestDatabase {
            return instance
        }
    }

    /**
     * 删除所有记录
     */
    fun deleteAll() {
        try {
            // Errors are printed and swallowed, so callers cannot tell whether the table was
            // cleared.
            writableDatabase.delete("NetworkRequest", "", arrayOf())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 根据请求ID删除
     */
    @Synchronized
    fun deleteById(id: String) {
        // Unlike deleteAll, insertRecord and updateDuration, this lets exceptions reach the
        // caller; @Synchronized locks on the single instance.
        writableDatabase.delete("NetworkRequest", "id=?", arrayOf(id))
    }

    /**
     * 写入记录
     */
    fun insertRecord(contentValues: ContentValues) {
        try {
            // insertOrThrow fails on a duplicate id or a missing NOT NULL column; the error is
            // only logged and the row is not written.
            writableDatabase.insertOrThrow("NetworkRequest", null, contentValues)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("SQLiteHelper", "插入记录失败!")
        }
    }

    /**
     * 查询所有记录。
     * 返回前会先把 Cursor 中的字节数组反序列化成对象，达到 500 条时清空表。
     */
    fun queryAll(): List<RequestStatisticsData> {
        val records = arrayListOf<RequestStatisticsData>()
        val querySql = "time desc"

        // With null columns every column comes back in table order, so index 2 is data and index 3
        // is durationData, as declared in createSql.
        val cursor = writableDatabase.query("NetworkRequest", null, null, null, null, null, querySql)
        cursor.use {
            while (it.moveToNext()) {
                val data = it.getBlob(2)
                val durationData = it.getBlob(3)

                // CREATOR is read by reflection for every row; the object passed to get is ignored
                // because the field is static.
                val creator = RequestStatisticsData::class.java.getDeclaredField("CREATOR")
                val creatorStatic = creator.get(Any())

                val durationCreator = RequestEventDurationWrapper::class.java.getDeclaredField("CREATOR")
                val durationCreatorStatic = durationCreator.get(Any())

                // Rows with a null or empty data blob are skipped; a missing duration blob leaves
                // durationData as it was decoded.
                if (null != data && data.isNotEmpty()) {
                    val itemData = ParcelUtil.fromBytes(
                        data,
                        creatorStatic as Parcelable.Creator<RequestStatisticsData>
                    )
                    if (null != durationData && durationData.isNotEmpty()) {
                        itemData.durationData = ParcelUtil.fromBytes(
                            durationData,
                            durationCreatorStatic as Parcelable.Creator<RequestEventDurationWrapper>
                        )
                    }
                    records.add(itemData)
                }
            }
        }

        // The table is cleared after reading, so the call that finds 500 rows still returns all of
        // them, and the next call returns only rows written afterwards.
        if (records.size >= 500) {
            deleteAll()
        }

        return records
    }

    /**
     * 更新指定请求记录的耗时数据。
     */
    fun updateDuration(id: String, durationData: RequestEventDurationWrapper) {
        try {
            // If no row has this id, update changes nothing and raises no error.
            val values = contentValuesOf("durationData" to ParcelUtil.toBytes(durationData))
            writableDatabase.update("NetworkRequest", values, "id=?", arrayOf(id))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var upgradeSql: String? = null
    private val createSql =
        "CREATE TABLE IF NOT EXISTS 'NetworkRequest' ('id' TEXT NOT NULL primary key, 'time' INTEGER NOT NULL, 'data' BLOB NOT NULL, 'durationData' BLOB)"

    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL(createSql)
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // upgradeSql runs only when it is non-empty and the version increased; otherwise an
        // upgrade leaves the existing table as it is.
        if (!TextUtils.isEmpty(upgradeSql)) {
            db?.let {
                if (newVersion > oldVersion) {
                    it.execSQL(upgradeSql!!)
                }
            }
        }
    }
}
