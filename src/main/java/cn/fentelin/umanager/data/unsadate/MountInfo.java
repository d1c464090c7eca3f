package cn.fentelin.umanager.data.unsadate;

/**
 * A mount of unas_sysinfo (mountinfo); nothing reads its fields.
 */
public class MountInfo {
}
