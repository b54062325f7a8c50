package link.elink.shoptag.database.model;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MpesaParser {

    /**
     * Parse M-Pesa SMS message to extract transaction details
     * @param message The M-Pesa SMS message
     * @return MpesaTransaction object with extracted details
     */
    public static MpesaTransaction parseSms(String message) {
        // Each field starts as an empty string, so a part that does not match comes back as ""
        // rather than null.
        String confirmationCode = "";
        String amount = "";
        String senderName = "";

        // A null message makes matcher() throw; the catch below logs it and all three fields stay
        // empty.
        try {
            // Extract confirmation code (first 10 uppercase letters or digits at the start)
            Pattern codePattern = Pattern.compile("^([A-Z0-9]{10})");
            Matcher codeMatcher = codePattern.matcher(message);
            if (codeMatcher.find()) {
                confirmationCode = codeMatcher.group(1);
            }

            // Extract amount (pattern: "received Ksh" followed by amount)
            Pattern amountPattern = Pattern.compile("received\\s+Ksh([\\d,]+\\.\\d{2})");
            Matcher amountMatcher = amountPattern.matcher(message);
            if (amountMatcher.find()) {
                amount = amountMatcher.group(1).replace(",", "");
            }

            // Extract sender name (pattern: "from [NAME] on")
            Pattern namePattern = Pattern.compile("from\\s+(.+?)\\s+on\\s+\\d{1,2}/\\d{1,2}/\\d{2}");
            Matcher nameMatcher = namePattern.matcher(message);
            if (nameMatcher.find()) {
                // Get the captured name and clean up extra spaces
                senderName = nameMatcher.group(1).replaceAll("\\s+", " ").trim();
            }

        } catch (Exception e) {
            Log.e("MpesaParser", "Parsing error: " + e.getMessage());
        }

        return new MpesaTransaction(confirmationCode, amount, senderName);
    }

    /**
     * Helper method to convert text to title case
     * Example: "JOHN DOE" -> "John Doe"
     */
    public static String toTitleCase(String input) {
        // Null and empty input come back unchanged; whitespace-only input yields "".
        if (input == null || input.isEmpty()) {
            return input;
        }

        StringBuilder titleCase = new StringBuilder();
        // Lowercasing first leaves only each word's first letter capitalised, so "mARY  ann" gives
        // "Mary Ann".
        String[] words = input.trim().toLowerCase().split("\\s+");

        for (String word : words) {
            if (!word.isEmpty()) {
                titleCase.append(Character.toUpperCase(word.charAt(0)))
                        .append(word.substring(1))
                        .append(" ");
            }
        }

        return titleCase.toString().trim();
    }

    /**
     * Model class to hold parsed M-Pesa transaction details
     */
    public static class MpesaTransaction {
        private String confirmationCode;
        private String amount;
        private String senderName;

        public MpesaTransaction(String confirmationCode, String amount, String senderName) {
            this.confirmationCode = confirmationCode;
            this.amount = amount;
            this.senderName = senderName;
        }

        public String getConfirmationCode() {
            return confirmationCode;
        }

        public String getAmount() {
            return amount;
        }

        public String getSenderName() {
            return senderName;
        }

        @Override
        public String toString() {
            return "Code: " + confirmationCode +
                    "\nAmount: " + amount +
                    "\nSender: " + senderName;
        }
    }
}
