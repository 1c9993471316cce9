/*
 * Declares an empty response type with no fields or methods.
 */
package com.telrolia.inspectbase.data.api.response;

public class ApiResponse {
}
