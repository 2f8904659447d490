/*
 * Declares an empty data model class with no fields or methods.
 */
package com.garviren.aliyunvodupload;

public class RYVodSVideoUploadDataModel {
}
