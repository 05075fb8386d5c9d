package com.norvovan.jdbc;

import com.norvovan.jdbc.entity.ErrorLogEntity;

import ld.repackaged.Q;

public interface ErrorLogDao extends Q<ErrorLogEntity, String> {
}
