package com.garvavio.usermanager.constant;

/** How far a new user has completed the profile: the launch screen sends users without a chosen sex to the sex choice. */
public enum PerfectInfoStatus {
    NotSelectSex, HaveSelectSex
}
