package cn.fentelin.umanager.data;

import com.alibaba.fastjson.JSONObject;
import java.util.List;

/**
 * What device_alload holds: the disks, and the RAID arrays by name.
 */
public class OobeDisk {
    private List<Disk> disks;
    private JSONObject raids;

    public List<Disk> getDisks() {
        return disks;
    }

    public void setDisks(List<Disk> disks) {
        this.disks = disks;
    }

    public JSONObject getRaids() {
        return raids;
    }

    public void setRaids(JSONObject raids) {
        this.raids = raids;
    }
}
