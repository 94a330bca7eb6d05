package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.xfly;

/**
 * Describes a phone number from its own shape: the carrier of a mainland mobile number by its
 * three-digit prefix, a landline by its leading 0, or a short service number.
 */
public class TelephoneDetail {

    private static final String CHINA_MOBILE = " 134 135 136 137 138 139 147 148 150 151 152 157 158 159 172 178 182 183 184 187 188 195 197 198 ";
    private static final String CHINA_UNICOM = " 130 131 132 145 146 155 156 166 167 171 175 176 185 186 196 ";
    private static final String CHINA_TELECOM = " 133 149 153 173 174 177 180 181 189 190 191 193 199 ";

    public static String execute(String phone) {
        // Strips all non-digits, then drops a leading 86 or 0086 only when an 11-digit number
        // starting with 1 follows. For example, "+86 139 1234 5678" becomes "13912345678".
        String number = phone.replaceAll("[^0-9]", "").replaceFirst("^(0086|86)(?=1\\d{10}$)", "");
        if (number.length() == 11 && number.charAt(0) == '1') {
            // The spaces around the prefix and inside the lists make only whole three-digit
            // entries match.
            String prefix = " " + number.substring(0, 3) + " ";
            if (CHINA_MOBILE.contains(prefix)) {
                return "中国移动";
            } else if (CHINA_UNICOM.contains(prefix)) {
                return "中国联通";
            } else if (CHINA_TELECOM.contains(prefix)) {
                return "中国电信";
            }
            // A number with 11 digits and a leading 1 but an unlisted prefix is still a mobile.
            return "手机";
        } else if (number.length() >= 10 && number.length() <= 12 && number.charAt(0) == '0') {
            return "固定电话";
        } else if (number.length() >= 3 && number.length() <= 5) {
            return "服务号码";
        }
        // Any other shape gives an empty string.
        return "";
    }
}
