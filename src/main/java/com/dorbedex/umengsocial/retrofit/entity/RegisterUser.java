package com.dorbedex.umengsocial.retrofit.entity;

import com.dorbedex.umengsocial.entity.LoginUserEntity;

/**
 * Reply of api/user_register: the new user.
 */
public class RegisterUser extends LoginUserEntity {
}
