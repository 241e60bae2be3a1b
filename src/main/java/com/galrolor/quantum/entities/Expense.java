/*
 * Holds one expense as read from storage: its own id, the id of the category it sits under, its
 * name, and its predicted and real amounts, all set once by the constructor and only read
 * afterwards.
 */
package com.galrolor.quantum.entities;

/**
 * One expense of a budget category; amounts are kept as the strings stored in the database.
 */
public class Expense{
    private int expenseId;
    private int categoryId;
    private String name;
    /**
     * Amounts stay as text; the balance test checks that an empty predicted amount is shown as
     * 0.00.
     */
    private String predictedAmount;
    private String realAmount;

    public Expense(int expenseId, int categoryId, String name, String predictedAmount, String realAmount) {
        this.expenseId = expenseId;
        this.categoryId = categoryId;
        this.name = name;
        this.predictedAmount = predictedAmount;
        this.realAmount = realAmount;
    }

    public int getExpenseId() {
        return expenseId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getPredictedAmount() {
        return predictedAmount;
    }

    public String getRealAmount() {
        return realAmount;
    }
}
