/*
 * Checked exception declared by table update and delete; it carries no data.
 */
package com.instabug.library.internal.storage;

public final class SqlException extends Exception {}
