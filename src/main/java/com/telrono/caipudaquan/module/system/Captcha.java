/*
 * Builds captcha pictures. The chained setters only store settings. Each create() draws a fresh
 * random code from the chosen character set onto a new bitmap, giving every character its own
 * random colour, boldness, skew and offset, and then crosses the picture with random lines.
 * create() stores the code it drew, so getCode() must be read after the create() whose picture is
 * on screen, because a later create() replaces it.
 */
package com.telrono.caipudaquan.module.system;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Locale;
import java.util.Random;

/**
 * Picture captcha: each {@link #create()} makes a new random code and draws it, with noise lines,
 * on a bitmap; {@link #getCode()} returns the code of the last picture.
 */
public class Captcha {

    /**
     * Chooses the character source in createCode(): NUMBER takes digits, LETTER takes both letter
     * cases, and CHARS falls to the default branch, which takes digits followed by letters.
     */
    public enum TYPE {
        /** 数字 */
        NUMBER,
        /** 字母 */
        LETTER,
        /** 数字和字母 */
        CHARS
    }

    private static final String NUMBERS = "0123456789";
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private final Random random = new Random();

    private TYPE type = TYPE.CHARS;
    private int width = 200;
    private int height = 80;
    private int backgroundColor = Color.WHITE;
    /**
     * Number of characters per code; zero gives an empty code and a picture with only the noise
     * lines.
     */
    private int length = 4;
    private boolean toUpperCase;
    private int lineNumber = 5;
    private int fontSize = 50;
    private int paddingLeft = 20;
    private int paddingTop = 20;
    /**
     * Upper bounds for the random shifts: half of paddingLeftRandom is the horizontal range, and
     * the whole of paddingTopRandom is the vertical one.
     */
    private int paddingLeftRandom = 45;
    private int paddingTopRandom = 15;
    private String code;

    public static Captcha getInstance() {
        return new Captcha();
    }

    public Captcha setType(TYPE type) {
        this.type = type;
        return this;
    }

    public Captcha setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public Captcha setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public Captcha setLength(int length) {
        this.length = length;
        return this;
    }

    public Captcha setToUpperCase(boolean toUpperCase) {
        this.toUpperCase = toUpperCase;
        return this;
    }

    public Captcha setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
        return this;
    }

    public Captcha setFontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    /**
     * @param left      第一个字符的左边距，其后每个字符再加一个字宽
     * @param top       基线距顶部的距离
     * @param leftRandom 每个字符左边距的随机增量上限
     * @param topRandom  每个字符基线的随机增量上限
     */
    public Captcha setFontPadding(int left, int top, int leftRandom, int topRandom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingLeftRandom = leftRandom;
        this.paddingTopRandom = topRandom;
        return this;
    }

    /**
     * 生成新的验证码并绘制成图片
     */
    public Bitmap create() {
        code = createCode();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize);
        // characters share the width left after the padding
        int step = Math.max(1, (width - paddingLeft - paddingLeftRandom / 2) / Math.max(1, code.length()));
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(random.nextBoolean());
            paint.setTextSkewX(random.nextFloat() - 0.5f);
            // With the defaults, character i starts at 20 + 39 * i plus 0 to 21 px. Math.max keeps
            // the bound passed to nextInt positive, which nextInt requires, when paddingLeftRandom
            // is 0 or 1.
            int left = paddingLeft + step * i + random.nextInt(Math.max(1, paddingLeftRandom / 2));
            // drawText takes the baseline, so with the defaults each character's baseline lands at
            // 20 + 25 plus 0 to 14, that is 45 to 59 px from the top.
            int top = paddingTop + fontSize / 2 + random.nextInt(Math.max(1, paddingTopRandom));
            canvas.drawText(String.valueOf(code.charAt(i)), left, top, paint);
        }
        // Clears the random bold left by the last character before the lines are drawn.
        paint.setFakeBoldText(false);
        paint.setStrokeWidth(2);
        for (int i = 0; i < lineNumber; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height), paint);
        }
        return bitmap;
    }

    /**
     * 最近一次 {@link #create()} 的验证码，尚未生成时为空字符串
     */
    public String getCode() {
        return code == null ? "" : code;
    }

    private String createCode() {
        String source;
        switch (type) {
            case NUMBER:
                source = NUMBERS;
                break;
            case LETTER:
                source = LETTERS;
                break;
            default:
                source = NUMBERS + LETTERS;
        }
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(source.charAt(random.nextInt(source.length())));
        }
        String result = builder.toString();
        // Locale.ROOT keeps the upper-case mapping independent of the device language.
        return toUpperCase ? result.toUpperCase(Locale.ROOT) : result;
    }

    /**
     * Each channel stays below 200, so text and lines never come out pure white and keep some
     * contrast against the default white background.
     */
    private int randomColor() {
        return Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200));
    }
}
