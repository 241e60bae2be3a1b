package com.galrolor.quantum.entities;

/**
 * A currency a budget can be kept in; its id is the code stored with the budget.
 */
public class Currency{
    private Long currencyId;
    private String name;

    /**
     * Neither value is checked; the name given is exactly what the spinner shows.
     */
    public Currency(Long currencyId, String name) {
        this.currencyId = currencyId;
        this.name = name;
    }

    public Long getCurrencyId() {
        return currencyId;
    }

    /**
     * The name is what the currency spinner shows.
     */
    @Override
    public String toString() {
        return name;
    }
}
