/*
 * Serializable bean holding per-issue download counts, one int counter per source name, plus an
 * issue number, a guid and a totalNum. Counts arrive mostly through changeValue, which maps a
 * source name onto one counter and also adds the value to a running allCount field. getAllCount
 * does not read that field: it sums the eighteen counters directly. Repeated or unmatched names
 * therefore make the two totals differ, so callers must decide which one they use.
 */
package fm.mobile.extend.helper.DTO;

import java.io.Serializable;

public class MarketDownLoadDTO implements Serializable {

    private Integer issue;
    private Integer totalNum;
    private String guid;
    /**
     * Eighteen counters, one per source name; each starts at 0 and is overwritten, not added to,
     * by changeValue or its own setter.
     */
    private int anzhi, appstore, baidu, dianxintianyi, huawei, jifeng, local, m360, meizu, mumayi, android, shareload, txweibo, wandoujia, xiaomi, yidongmm, yingyongbao, yingyonghui;
    /**
     * Running sum updated by changeValue and replaced by setAllCount; it has no getter, because
     * getAllCount computes its sum from the counters instead.
     */
    private int allCount;
    /**
     * Does nothing when typeName is null. Otherwise the first matching branch, tested top to
     * bottom, replaces that counter with value, and allCount grows by value whether or not any
     * branch matched.
     */
    public void changeValue(String typeName, int value) {
        if (typeName != null) {
            // Checked first, so any name that contains "appstore" lands here even if it also
            // contains "360". contains is case-sensitive: "AppStore" matches through
            // equalsIgnoreCase, but "myAppStore" matches neither test.
            if (typeName.equalsIgnoreCase("appstore") || typeName.contains("appstore")) {
                appstore = value;
            } else if (typeName.equalsIgnoreCase("xiaomi")) {
                xiaomi = value;
            } else if (typeName.equalsIgnoreCase("jifeng")) {
                jifeng = value;
            } else if (typeName.equalsIgnoreCase("m360") || typeName.contains("360")) {
                m360 = value;
            } else if (typeName.equalsIgnoreCase("android") || typeName.equalsIgnoreCase("91")) {
                android = value;
            } else if (typeName.equalsIgnoreCase("mumayi")) {
                mumayi = value;
            } else if (typeName.equalsIgnoreCase("baidu")) {
                baidu = value;
            } else if (typeName.equalsIgnoreCase("yingyongbao")) {
                yingyongbao = value;
            } else if (typeName.equalsIgnoreCase("yingyonghui")) {
                yingyonghui = value;
            } else if (typeName.equalsIgnoreCase("local")) {
                local = value;
            } else if (typeName.equalsIgnoreCase("wandoujia")) {
                wandoujia = value;
            } else if (typeName.equalsIgnoreCase("txweibo")) {
                txweibo = value;
            } else if (typeName.equalsIgnoreCase("dianxintianyi")) {
                dianxintianyi = value;
            } else if (typeName.equalsIgnoreCase("yidongmm")) {
                yidongmm = value;
            } else if (typeName.equalsIgnoreCase("meizu")) {
                meizu = value;
            } else if (typeName.equalsIgnoreCase("huawei")) {
                huawei = value;
            } else if (typeName.equalsIgnoreCase("anzhi")) {
                anzhi = value;
            } else if (typeName.equalsIgnoreCase("shareload")) {
                shareload = value;
            }
            // Runs for unmatched names too. Example: changeValue("xiaomi", 5) then
            // changeValue("xiaomi", 3) leaves xiaomi 3 and allCount 8, while getAllCount() counts
            // only the 3 from xiaomi.
            allCount += value;
        }
    }

    /**
     * Sums all eighteen counters as int and ignores the allCount field, so only the latest value
     * per counter is counted.
     */
    public int getAllCount() {
        return appstore + xiaomi + jifeng + meizu + huawei + shareload + m360 + android + mumayi + baidu + yingyongbao + yingyonghui + local + wandoujia + txweibo + dianxintianyi + yidongmm + anzhi;
    }

    public int getAndroid() {
        return android;
    }

    public int getAnzhi() {
        return anzhi;
    }

    public int getAppstore() {
        return appstore;
    }

    public int getBaidu() {
        return baidu;
    }

    public int getDianxintianyi() {
        return dianxintianyi;
    }

    public String getGuid() {
        return guid;
    }

    public int getHuawei() {
        return huawei;
    }

    public Integer getIssue() {
        return issue;
    }

    public int getJifeng() {
        return jifeng;
    }

    public int getLocal() {
        return local;
    }

    public int getM360() {
        return m360;
    }

    public int getMeizu() {
        return meizu;
    }

    public int getMumayi() {
        return mumayi;
    }

    public int getShareload() {
        return shareload;
    }

    /**
     * totalNum is set only by its setter and is never touched by changeValue or included in
     * getAllCount.
     */
    public Integer getTotalNum() {
        return totalNum;
    }

    public int getTxweibo() {
        return txweibo;
    }

    public int getWandoujia() {
        return wandoujia;
    }

    public int getXiaomi() {
        return xiaomi;
    }

    public int getYidongmm() {
        return yidongmm;
    }

    public int getYingyongbao() {
        return yingyongbao;
    }

    public int getYingyonghui() {
        return yingyonghui;
    }

    /**
     * Replaces the running sum that changeValue adds to; getAllCount never reads it.
     */
    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public void setAndroid(int android) {
        this.android = android;
    }

    public void setAnzhi(int anzhi) {
        this.anzhi = anzhi;
    }

    public void setAppstore(int appstore) {
        this.appstore = appstore;
    }

    public void setBaidu(int baidu) {
        this.baidu = baidu;
    }

    public void setDianxintianyi(int dianxintianyi) {
        this.dianxintianyi = dianxintianyi;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setHuawei(int huawei) {
        this.huawei = huawei;
    }

    public void setIssue(Integer issue) {
        this.issue = issue;
    }

    public void setJifeng(int jifeng) {
        this.jifeng = jifeng;
    }

    public void setLocal(int local) {
        this.local = local;
    }

    public void setM360(int m360) {
        this.m360 = m360;
    }

    public void setMeizu(int meizu) {
        this.meizu = meizu;
    }

    public void setMumayi(int mumayi) {
        this.mumayi = mumayi;
    }

    public void setShareload(int shareload) {
        this.shareload = shareload;
    }

    public void setTotalNum(Integer totalNum) {
        this.totalNum = totalNum;
    }

    public void setTxweibo(int txweibo) {
        this.txweibo = txweibo;
    }

    public void setWandoujia(int wandoujia) {
        this.wandoujia = wandoujia;
    }

    public void setXiaomi(int xiaomi) {
        this.xiaomi = xiaomi;
    }

    public void setYidongmm(int yidongmm) {
        this.yidongmm = yidongmm;
    }

    public void setYingyongbao(int yingyongbao) {
        this.yingyongbao = yingyongbao;
    }

    public void setYingyonghui(int yingyonghui) {
        this.yingyonghui = yingyonghui;
    }
}
