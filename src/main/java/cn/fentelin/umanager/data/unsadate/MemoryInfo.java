/*
 * Holds one memory snapshot as ten text fields, each with a plain getter and setter that store and
 * return the value unchanged. Only getMemPercent1 interprets a value, turning the percentage text
 * into an int.
 */
package cn.fentelin.umanager.data.unsadate;

public class MemoryInfo {
    /**
     * Fields are package-private, so code in this package can read or write them directly without
     * going through the setters.
     */
    String MemPercent;
    String MemUsed;
    String MemFree;
    String MemTotal;
    String KernelAppPercent;
    String MemApp;
    String BufferPercent;
    String Buffers;
    String CachedPercent;
    String Cached;

    public String getMemPercent() {
        return MemPercent;
    }

    /**
     * Removes every '%' and parses the rest as a base-10 int, so "45%" gives 45 and "100%" gives
     * 100. MemPercent must be set and hold only digits, with an optional sign, once '%' is gone.
     * Otherwise parsing throws NumberFormatException, and a null MemPercent throws
     * NullPointerException before any parsing happens.
     */
    public int getMemPercent1() {
        return Integer.valueOf(MemPercent.replace("%", ""));
    }

    public void setMemPercent(String memPercent) {
        MemPercent = memPercent;
    }

    public String getMemFree() {
        return MemFree;
    }

    public void setMemFree(String memFree) {
        MemFree = memFree;
    }

    public String getMemUsed() {
        return MemUsed;
    }

    public void setMemUsed(String memUsed) {
        MemUsed = memUsed;
    }

    public String getMemTotal() {
        return MemTotal;
    }

    public void setMemTotal(String memTotal) {
        MemTotal = memTotal;
    }

    public String getKernelAppPercent() {
        return KernelAppPercent;
    }

    public void setKernelAppPercent(String kernelAppPercent) {
        KernelAppPercent = kernelAppPercent;
    }

    public String getMemApp() {
        return MemApp;
    }

    public void setMemApp(String memApp) {
        MemApp = memApp;
    }

    public String getBufferPercent() {
        return BufferPercent;
    }

    public void setBufferPercent(String bufferPercent) {
        BufferPercent = bufferPercent;
    }

    public String getBuffers() {
        return Buffers;
    }

    public void setBuffers(String buffers) {
        Buffers = buffers;
    }

    public String getCachedPercent() {
        return CachedPercent;
    }

    public void setCachedPercent(String cachedPercent) {
        CachedPercent = cachedPercent;
    }

    public String getCached() {
        return Cached;
    }

    public void setCached(String cached) {
        Cached = cached;
    }
}
