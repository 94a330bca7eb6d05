package com.dorbedex.umengsocial.retrofit.entity;

import com.dorbedex.umengsocial.entity.LoginUserEntity;

/**
 * Reply of api/user_updateuser and api/user_updatehead: the user as stored now (getHead is the
 * new head picture).
 */
public class UpdateUser extends LoginUserEntity {
}
