/*
 * Holds a result made of a logistic code, a shipper code, a state, a business ID, a success flag
 * and a list of TracesBean entries, each with a type, an accept time and a station. The outer bean
 * is filled through setters, while each TracesBean is built through its three-argument
 * constructor.
 */
package cn.ixlavia.app.entity.mall;

import java.util.List;

public class KdBean {
    private String LogisticCode;
    private String ShipperCode;
    private String State;
    private String EBusinessID;
    private boolean Success;
    private List<TracesBean> Traces;

    public String getLogisticCode() {
        return LogisticCode;
    }

    /**
     * The parameter differs from the capitalized field only in case, so the bare assignment
     * targets the field. setEBusinessID needs this. because its parameter name matches the field
     * exactly.
     */
    public void setLogisticCode(String logisticCode) {
        LogisticCode = logisticCode;
    }

    public String getShipperCode() {
        return ShipperCode;
    }

    public void setShipperCode(String shipperCode) {
        ShipperCode = shipperCode;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getEBusinessID() {
        return EBusinessID;
    }

    public void setEBusinessID(String EBusinessID) {
        this.EBusinessID = EBusinessID;
    }

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean.
     */
    public List<TracesBean> getTraces() {
        return Traces;
    }

    public void setTraces(List<TracesBean> traces) {
        Traces = traces;
    }

    public static class TracesBean {
        private int type;
        private String AcceptTime;
        private String AcceptStation;

        public int getType() {
            return type;
        }

        public TracesBean setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Declaring this constructor removes Java's default no-argument one, so every instance
         * starts with all three values.
         */
        public TracesBean(int type, String acceptTime, String acceptStation) {
            AcceptTime = acceptTime;
            this.type = type;
            AcceptStation = acceptStation;

        }

        public String getAcceptStation() {
            return AcceptStation;
        }

        public void setAcceptStation(String acceptStation) {
            AcceptStation = acceptStation;
        }

        public String getAcceptTime() {
            return AcceptTime;
        }

        public void setAcceptTime(String acceptTime) {
            AcceptTime = acceptTime;
        }
    }
}
