package com.mimevex.xhz.data;

public class SendCaptchaResult {
}
