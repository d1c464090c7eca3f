package cn.fentelin.umanager.data;

/**
 * An unused device (device_unused records) that a volume group can be made from: the fields of
 * RaidDisk.
 */
public class DiskDevice extends RaidDisk {
}
