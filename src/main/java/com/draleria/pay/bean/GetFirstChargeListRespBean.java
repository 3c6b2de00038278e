package com.draleria.pay.bean;

public class GetFirstChargeListRespBean {
}
