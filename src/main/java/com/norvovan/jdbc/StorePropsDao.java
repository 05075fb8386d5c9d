package com.norvovan.jdbc;

import com.norvovan.jdbc.entity.StorePropsEntity;

import ld.repackaged.Q;

public interface StorePropsDao extends Q<StorePropsEntity, String> {
}
