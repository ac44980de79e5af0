/*
 * Immutable pair of name and amount strings that ListPopupWindowAdapter shows as one wallet row.
 */
package com.melvevia.ybspaynew.Fragments.dto;

public class BalanceType {

    private final String name;
    private final String amount;

    public BalanceType(String name, String amount) {
        this.name = name;
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }
}
