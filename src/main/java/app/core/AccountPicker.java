package app.core;

/** Receives the account the user picked in the system account chooser. */
public interface AccountPicker {
    /** Chooser mode: 0 asks for any account of the requested types. */
    int pickerMode = 0;

    /** @param accountName the chosen account, or null when the chooser gave none */
    void onAccountChosen(String accountName);
}
