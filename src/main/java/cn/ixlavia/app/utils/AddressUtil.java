package cn.ixlavia.app.utils;

/**
 * 功能 地市工具
 */
public class AddressUtil {
}
