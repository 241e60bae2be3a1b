/*
 * Holds one saved budget's id, name and integer currency code, plus three amounts kept as strings;
 * the constructor sets only the first three, so the amounts stay null until their setters run.
 */
package com.galrolor.quantum.entities;

public class SavedBudget{
    private int budgetId;
    private String budgetName;
    /**
     * The currency is stored as an int code, not as a currency object or symbol.
     */
    private int currency;
    private String predictedAmount;
    private String realAmount;
    private String difference;

    public SavedBudget(int budgetId, String budgetName, int currency) {
        this.budgetId = budgetId;
        this.budgetName = budgetName;
        this.currency = currency;
    }

    public int getBudgetId() {
        return budgetId;
    }

    public void setBudgetId(int budgetId) {
        this.budgetId = budgetId;
    }

    public String getBudgetName() {
        return budgetName;
    }

    public void setBudgetName(String budgetName) {
        this.budgetName = budgetName;
    }

    public int getCurrency() {
        return currency;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public String getPredictedAmount() {
        return predictedAmount;
    }

    public void setPredictedAmount(String predictedAmount) {
        this.predictedAmount = predictedAmount;
    }

    public String getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(String realAmount) {
        this.realAmount = realAmount;
    }

    public String getDifference() {
        return difference;
    }

    /**
     * Stored as given; nothing here derives it from the predicted and real amounts, so it can
     * disagree with them.
     */
    public void setDifference(String difference) {
        this.difference = difference;
    }
}
