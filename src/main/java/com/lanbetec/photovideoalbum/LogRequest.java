/*
 * Immutable value holding one log upload request: wall-clock and uptime timestamps, client info,
 * an optional numeric and named log source, and the list of events. Equality, hashing and the
 * string form cover every stored field plus the fixed default QoS tier, which is not kept per
 * instance.
 */
package com.lanbetec.photovideoalbum;

import java.util.ArrayList;

public final class LogRequest extends BaseLogRequest {
    public final ClientInfo clientInfo;
    public final ArrayList logEvents;
    public final Integer logSource;
    public final String logSourceName;
    public final long requestTimeMs;
    public final long requestUptimeMs;

    public LogRequest(long requestTimeMs, long requestUptimeMs, ClientInfo clientInfo, Integer logSource, String logSourceName, ArrayList logEvents) {
        QosTier qosTier = QosTier.DEFAULT;
        this.requestTimeMs = requestTimeMs;
        this.requestUptimeMs = requestUptimeMs;
        this.clientInfo = clientInfo;
        this.logSource = logSource;
        this.logSourceName = logSourceName;
        this.logEvents = logEvents;
    }

    public final boolean equals(Object obj) {
        Integer num;
        String str;
        if (obj == this) {
            return true;
        }
        if (obj instanceof BaseLogRequest) {
            LogRequest logRequest = (LogRequest) ((BaseLogRequest) obj);
            // logSource and logSourceName may be null and are compared null-safely, while
            // clientInfo and logEvents are dereferenced and so must not be null.
            if (this.requestTimeMs == logRequest.requestTimeMs && this.requestUptimeMs == logRequest.requestUptimeMs && this.clientInfo.equals(logRequest.clientInfo) && ((num = this.logSource) != null ? num.equals(logRequest.logSource) : logRequest.logSource == null) && ((str = this.logSourceName) != null ? str.equals(logRequest.logSourceName) : logRequest.logSourceName == null) && this.logEvents.equals(logRequest.logEvents)) {
                QosTier qosTier = QosTier.DEFAULT;
                if (qosTier.equals(qosTier)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public final int hashCode() {
        long timeMs = this.requestTimeMs;
        long uptimeMs = this.requestUptimeMs;
        // Each field is XORed into the running value, which is multiplied by 1000003 between
        // fields; a long is folded to an int by XORing its high and low halves, so requestTimeMs 1
        // gives 1, and 1 ^ 1000003 = 1000002 before the first multiply.
        int hashCode = ((((((int) (timeMs ^ (timeMs >>> 32))) ^ 1000003) * 1000003) ^ ((int) ((uptimeMs >>> 32) ^ uptimeMs))) * 1000003) ^ this.clientInfo.hashCode();
        Integer num = this.logSource;
        // A null logSource or logSourceName contributes 0, which matches equals treating two nulls
        // as equal.
        return (((((((hashCode * 1000003) ^ (num == null ? 0 : num.hashCode())) * 1000003) ^ (this.logSourceName == null ? 0 : this.logSourceName.hashCode())) * 1000003) ^ this.logEvents.hashCode()) * 1000003) ^ QosTier.DEFAULT.hashCode();
    }

    public final String toString() {
        return "LogRequest{requestTimeMs=" + this.requestTimeMs + ", requestUptimeMs=" + this.requestUptimeMs + ", clientInfo=" + this.clientInfo + ", logSource=" + this.logSource + ", logSourceName=" + this.logSourceName + ", logEvents=" + this.logEvents + ", qosTier=" + QosTier.DEFAULT + "}";
    }
}
