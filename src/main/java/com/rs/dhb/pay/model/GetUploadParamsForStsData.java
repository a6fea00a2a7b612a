/*
 * Holds what one upload needs, read from the reply: the credentials' key id, secret and token and
 * the bucket and endPoint match inputs that OssManager.Builder takes.
 */
package com.rs.dhb.pay.model;

/**
 * The upload parameters of the Upload/getUploadParamsForSts reply: the STS credentials and where the
 * files go (bucket, end point, folder, and the domain their addresses start with).
 */
public class GetUploadParamsForStsData {
    private Credentials credentials;
    private String bucket;
    /**
     * Passed to OssManager, an endpoint without a scheme gets https and one that is an IP address
     * is used path style.
     */
    private String endPoint;
    private String dir;
    private String domainName;

    public Credentials getCredentials() {
        return credentials;
    }

    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    /**
     * The temporary STS key; expiration is a UTC time such as 2024-01-01T00:00:00Z.
     */
    public static class Credentials {
        private String accessKeyId;
        private String accessKeySecret;
        /**
         * Given to OssManager, the token is sent as x-oss-security-token and is part of the signed
         * text.
         */
        private String securityToken;
        /**
         * Kept as text only; nothing here parses it or checks it against the clock.
         */
        private String expiration;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public void setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public void setSecurityToken(String securityToken) {
            this.securityToken = securityToken;
        }

        public String getExpiration() {
            return expiration;
        }

        public void setExpiration(String expiration) {
            this.expiration = expiration;
        }
    }
}
