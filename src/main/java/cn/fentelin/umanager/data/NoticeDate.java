/*
 * Holds one notice as five string fields, and the description getter strips marked blocks before
 * returning it.
 */
package cn.fentelin.umanager.data;

public class NoticeDate {
    private String ERRORMESSAGE;
    private String ERRORDES;
    private String ERRORTIME;
    private String CHECKTIME;
    private String SPAREFIELD1;

    public String getERRORMESSAGE() {
        return ERRORMESSAGE;
    }

    public void setERRORMESSAGE(String ERRORMESSAGE) {
        this.ERRORMESSAGE = ERRORMESSAGE;
    }

    // Strips every "##$@ ... @$##" block from the description
    public String getERRORDES() {
        // Each pass cuts from the first "##$@" through the first "@$##" and recurses, rewriting
        // the field each time, until no "@$##" remains; "a##$@x@$##b" becomes "ab". A null
        // description throws at contains.
        if (ERRORDES.contains("@$##")) {
            String first = ERRORDES.substring(ERRORDES.indexOf("##$@"), ERRORDES.indexOf("@$##") + 4);
            ERRORDES = ERRORDES.replace(first, "");
            getERRORDES();
        }
        return ERRORDES;
    }

    public void setERRORDES(String ERRORDES) {
        this.ERRORDES = ERRORDES;
    }

    public String getERRORTIME() {
        return ERRORTIME;
    }

    public void setERRORTIME(String ERRORTIME) {
        this.ERRORTIME = ERRORTIME;
    }

    public String getCHECKTIME() {
        return CHECKTIME;
    }

    public void setCHECKTIME(String CHECKTIME) {
        this.CHECKTIME = CHECKTIME;
    }

    public String getSPAREFIELD1() {
        return SPAREFIELD1;
    }

    public void setSPAREFIELD1(String SPAREFIELD1) {
        this.SPAREFIELD1 = SPAREFIELD1;
    }
}
