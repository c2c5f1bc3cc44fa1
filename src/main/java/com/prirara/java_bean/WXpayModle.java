/*
 * Holds one payment response: status and type codes, a message, merchant and platform order
 * numbers, request and response dates, a signature and the data to pay with. It only stores
 * values, and it implements Serializable so instances can go through Java object serialization.
 */
package com.prirara.java_bean;

import java.io.Serializable;

/**
 * 微信支付实体类
 */
public class WXpayModle implements Serializable {
    /**
     * 返回状态
     */
    private int Status;
    /**
     * 返回类型
     */
    private int RespType;
    /**
     * 返回状态码
     */
    private String RespCode;
    /**
     * 返回消息内容
     */
    private String RespMessage;
    /**
     * 商户网站的订单号
     */
    private String MerchantOrderNo;
    /**
     * 支付平台订单号
     */
    private String PlatformOrderNo;

    //返回数据商户端请求日期
    private String ReqDate;
    //返回数据响应日期
    private String RespDate;
    //签名
    private String Sign;
    /**
     * 支付数据
     */
    private String ToPayData;

    public String getToPayData() {
        return ToPayData;
    }

    public void setToPayData(String toPayData) {
        // The fields start with a capital letter and the parameters with a lower-case one, so
        // plain assignment without this reaches the field. A parameter spelled like the field
        // would shadow it and leave the field unchanged.
        ToPayData = toPayData;
    }

    /**
     * Status and RespType are primitive ints, so they read 0 until set.
     */
    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getRespType() {
        return RespType;
    }

    public void setRespType(int respType) {
        RespType = respType;
    }

    public String getRespCode() {
        return RespCode;
    }

    public void setRespCode(String respCode) {
        RespCode = respCode;
    }

    public String getMerchantOrderNo() {
        return MerchantOrderNo;
    }

    public void setMerchantOrderNo(String merchantOrderNo) {
        MerchantOrderNo = merchantOrderNo;
    }

    public String getPlatformOrderNo() {
        return PlatformOrderNo;
    }

    public void setPlatformOrderNo(String platformOrderNo) {
        PlatformOrderNo = platformOrderNo;
    }

    public String getReqDate() {
        return ReqDate;
    }

    public void setReqDate(String reqDate) {
        ReqDate = reqDate;
    }

    public String getRespDate() {
        return RespDate;
    }

    public void setRespDate(String respDate) {
        RespDate = respDate;
    }

    /**
     * Returned exactly as stored; this class does not compute or check the signature.
     */
    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

    public String getRespMessage() {
        return RespMessage;
    }

    public void setRespMessage(String respMessage) {
        RespMessage = respMessage;
    }
}
