/*
 * Carries the outcome of one plug update: a status string, the time it is due and an arbitrary
 * result object. FAILED and INCAPABLE are shared instances with a zero due time and no result.
 */
package com.braderex.plugsnpeers.plugs;

import java.io.Serializable;

/**
 * Carries the status, due time and result of a plug update
 */

public class PlugResponseRecord implements Serializable {
    static final long serialVersionUID = 1L;

    /**
     * Shared by every holder, so calling the public setters on these constants changes what all
     * their users see.
     */
    public static final PlugResponseRecord FAILED
      =new PlugResponseRecord(IPlug.FAILED, 0L, null);
    public static final PlugResponseRecord INCAPABLE
      =new PlugResponseRecord(IPlug.INCAPABLE, 0L, null);

    private String status;
    private long whenDue;
    private Object result;

    public PlugResponseRecord(String status, long whenDue, Object result){
        this.status = status;
        this.whenDue = whenDue;
        this.result = result;
    }

    public String getStatus(){     return status;    }
    public void setStatus(String newStatus){ status = newStatus; }

    public void setWhenDue(long newWhenDue){ whenDue = newWhenDue; }
    public long getWhenDue(){     return whenDue;    }

    public void setResult(Object newResult){ result = newResult; }
    public Object getResult(){     return result;    }
}
