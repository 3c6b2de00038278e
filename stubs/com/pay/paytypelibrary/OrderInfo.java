// Stand-in for the SandPay cashier library's order reply (com.pay.paytypelibrary.OrderInfo, vendor AAR with no
// public coordinates): what the cashier hands back to the app when it wants a WeChat mini program or a trade page.
package com.pay.paytypelibrary;

import java.io.Serializable;

public class OrderInfo implements Serializable {

    private String tokenId;
    private String tradeUrl;
    private String wxAppId;
    private String ghOriId;
    private String pathUrl;
    private String miniProgramType;

    public String getTokenId() { return tokenId; }
    public void setTokenId(String tokenId) { this.tokenId = tokenId; }
    public String getTradeUrl() { return tradeUrl; }
    public void setTradeUrl(String tradeUrl) { this.tradeUrl = tradeUrl; }
    public String getWxAppId() { return wxAppId; }
    public void setWxAppId(String wxAppId) { this.wxAppId = wxAppId; }
    public String getGhOriId() { return ghOriId; }
    public void setGhOriId(String ghOriId) { this.ghOriId = ghOriId; }
    public String getPathUrl() { return pathUrl; }
    public void setPathUrl(String pathUrl) { this.pathUrl = pathUrl; }
    public String getMiniProgramType() { return miniProgramType; }
    public void setMiniProgramType(String miniProgramType) { this.miniProgramType = miniProgramType; }
}
