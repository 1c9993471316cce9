package com.telrolia.inspectbase.data.api.response

/** An uploaded attachment's id at the server. */
class UploadAttachmentResponseData(val id: String)
