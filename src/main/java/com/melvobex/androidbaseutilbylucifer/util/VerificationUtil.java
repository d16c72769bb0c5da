package com.melvobex.androidbaseutilbylucifer.util;

import com.melvobex.androidbaseutilbylucifer.exception.ServiceRulesException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerificationUtil {
    private static final String NONULL_ERRO="输入框不能为空";
    private static final String ISNOTMOBILE_ERRO="当前输入框填写内容必须为手机号码";
    private static final String STRLEN_ERRO="当前输入框填写字符必须在";
    /**
     * 手机号码验证
     * @param telephone 检测
     * @throws ServiceRulesException
     */
    public static void TextViewVerificationByPhone(String telephone) throws ServiceRulesException {
        // Emptiness is checked first, so null never reaches the pattern matcher.
        NoNullVerification(telephone);
        PhoneNumVerification(telephone);
    }

    /**
     * 字符串非空验证
     * @param text 检测
     * @throws ServiceRulesException
     */
    public static void TextViewVerificationByText(String text) throws ServiceRulesException {
        NoNullVerification(text);
    }

    /**
     * 字符串非空,长度验证
     * @param text 检测
     * @param minNum 最少位数
     * @param maxNum 最大位数
     * @throws ServiceRulesException
     */
    public static void TextViewVerificationByText(String text,int minNum,int maxNum) throws ServiceRulesException {
        // The emptiness check runs first, so null throws ServiceRulesException before length() is
        // called.
        TextViewVerificationByText(text);
        MinNumVerification(text, minNum, maxNum);
    }

    public static void PhoneNumVerification(String phoneNum) throws ServiceRulesException {
        Pattern p = Pattern
                .compile("[1][358]\\d{9}");
        Matcher m = p.matcher(phoneNum);
        // matches() requires the whole string to fit, so leading or trailing spaces fail.
        if(!m.matches()){
            throw new ServiceRulesException(ISNOTMOBILE_ERRO);
        }
    }


    public static void NoNullVerification(String str) throws ServiceRulesException {
        // Only null and the empty string fail; text made only of whitespace passes.
        if(str==null||str.equals("")){
            throw new ServiceRulesException(NONULL_ERRO);
        }
    }

    public static void MinNumVerification(String str,int minNum,int maxNum) throws ServiceRulesException {
        if(str.length()<minNum){
            throw new ServiceRulesException(STRLEN_ERRO+minNum+"~"+maxNum+"之间");
        }
    }
}
