package cn.ixlavia.app.event;

/**
 * EventBus event of the mall screens. msg alone says what changed ("holder-refresh", "default",
 * "addaddress", "goodsdialog", "pay-ok"); a picked shipping address comes with its id, address,
 * consignee and phone.
 */
public class AddressEvent {
    private String msg;
    private int id;
    private String address;
    private String areaName;
    private String tel;

    public AddressEvent(String msg) {
        this.msg = msg;
    }

    public AddressEvent(int id, String address, String areaName, String tel) {
        this.id = id;
        this.address = address;
        this.areaName = areaName;
        this.tel = tel;
    }

    public String getMsg() {
        return msg;
    }

    public int getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getTel() {
        return tel;
    }
}
