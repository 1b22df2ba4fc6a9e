package biz.galtetix.galtetix_android.model;

/**
 * The locally stored user that PermanentStorageModel holds.
 */
public class LocalUserInfoModel {
}
