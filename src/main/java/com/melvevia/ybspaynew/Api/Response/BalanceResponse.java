/*
 * Gson target for the GetBalance reply, which APIUtilsMethod caches raw under balancePref and
 * HomeFragment parses back. It holds two flags and a nested BalanceData with seven amounts, each
 * paired with a boolean, plus a QR-mapping flag. Fields are private with no setters, so Gson fills
 * them by reflection from JSON keys that match the field names exactly.
 */
package com.melvevia.ybspaynew.Api.Response;

public class BalanceResponse {

    private boolean isBulkQRGeneration;
    private boolean isDrawOpImage;
    /**
     * Gson leaves this null when the JSON has no balanceData object.
     */
    private BalanceData balanceData;

    public boolean isBulkQRGeneration() {
        return isBulkQRGeneration;
    }

    public boolean isDrawOpImage() {
        return isDrawOpImage;
    }

    public BalanceData getBalanceData() {
        return balanceData;
    }

    public static class BalanceData {
        /**
         * Each field name is its JSON key, so renaming any of them stops Gson filling it and
         * leaves 0.0.
         */
        private double balance, uBalance, bBalance, cBalance, idBalnace, aepsBalnace, pacakgeBalance;
        /**
         * These flags are filled the same way and default to false when their key is absent.
         */
        private boolean isBalance, isUBalance, isBBalance, isCBalance, isIDBalance, isAEPSBalance, isPacakgeBalance;
        private boolean isQRMappedToUser;

        public double getBalance() {
            return balance;
        }

        public double getuBalance() {
            return uBalance;
        }

        public double getbBalance() {
            return bBalance;
        }

        public double getcBalance() {
            return cBalance;
        }

        public double getIdBalnace() {
            return idBalnace;
        }

        public double getAepsBalnace() {
            return aepsBalnace;
        }

        public double getPacakgeBalance() {
            return pacakgeBalance;
        }

        public boolean getIsBalance() {
            return isBalance;
        }

        public boolean getIsUBalance() {
            return isUBalance;
        }

        public boolean getIsBBalance() {
            return isBBalance;
        }

        public boolean getIsCBalance() {
            return isCBalance;
        }

        public boolean getIsIDBalance() {
            return isIDBalance;
        }

        public boolean getIsAEPSBalance() {
            return isAEPSBalance;
        }

        public boolean getIsPacakgeBalance() {
            return isPacakgeBalance;
        }

        public boolean isQRMappedToUser() {
            return isQRMappedToUser;
        }
    }
}
