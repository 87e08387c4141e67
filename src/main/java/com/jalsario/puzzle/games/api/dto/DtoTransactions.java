/*
 * Body of add_transactions: the device description plus the list of transactions, stored by
 * reference as passed in.
 */
package com.jalsario.puzzle.games.api.dto;

import java.util.List;

public class DtoTransactions {
    private DtoDeviceInfo device;
    private List<DtoTransaction> transactions;

    public void setDevice(DtoDeviceInfo device) {
        this.device = device;
    }

    public void setTransactions(List<DtoTransaction> transactions) {
        this.transactions = transactions;
    }
}
